/*
 * Lists downloadable documents, shows whether each one already has a local record, and on tap
 * either downloads it or opens the saved copy. A tap re-queries JiangYiRecord by id: with no
 * record, goDownload asks for storage permission, store shows a progress dialog, and downloadFile
 * fetches the file, adds an extension, saves a record and switches the row icon. With a record,
 * openFile asks for the same permission and opens the stored path, sending PDFs to QbSdk's reader
 * and every other type to OpentLibraryActivity. The url and extension fields are written by
 * downloadFile and openFile and read back inside their asynchronous callbacks.
 */
package com.valrelia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.dao.db.JiangYiRecord;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.http.DownLoadCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.OpentLibraryActivity;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MyJangyiAdapter extends BaseCommonAdapter<JinagYi> {
    /**
     * The list is searched in order and the first substring hit wins, so each longer extension
     * comes before the one it contains: "a.docx" matches ".docx" and "a.pptx" matches ".pptx".
     */
    public String[] extensions = {".txt", ".docx", ".doc", ".pdf", ".xlsx", ".xls", ".pptx", ".ppt", ".jpg", ".png", ".rar", ".zip"};
    /**
     * Full download address built by downloadFile; its onSuccess callback reads it back through
     * MyJangyiAdapter.this.url to choose the extension for the saved file.
     */
    public String url;
    /**
     * Set by openFile to the first entry of extensions found in the item's file url, or to "" when
     * none is found.
     */
    private String extension;

    public MyJangyiAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final JinagYi jinagYi, final int position) {

        holder.setText(R.id.tv_name, jinagYi.getName());
        // The server's file size is shown as-is with "k" appended; nothing is converted here.
        holder.setText(R.id.tv_zise, jinagYi.getFile_size() + "k");
        //判断本地是否有缓存文件 有的话变颜色
        List<JinagYi> libibraries = JiangYiRecord.getInstance().selectById(jinagYi.getId());
        // One icon marks rows that have a local record and the other marks rows still to download;
        // downloadFile's onSuccess switches a row to the first icon.
        if (libibraries != null && libibraries.size() > 0) {
            holder.setImageResource(R.id.iv_download, R.mipmap.yhc3);
        } else {
            holder.setImageResource(R.id.iv_download, R.mipmap.xz3);
        }


        //点击阅读
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Looked up again at click time rather than reusing
                                                   // the bind-time result, so a download saved after
                                                   // this row was bound is opened instead of fetched
                                                   // again.
                                                   List<JinagYi> jinagYis = JiangYiRecord.getInstance().selectById(jinagYi.getId());

                                                   if (jinagYis == null || jinagYis.size() <= 0) {
                                                       goDownload(jinagYi, holder, position);

                                                   } else {
                                                       // Opens the stored record, not the list item, so the
                                                       // path saved by downloadFile is used; when several
                                                       // records share the id, only the first is used.
                                                       openFile(jinagYis.get(0));
                                                   }


                                               }
                                           }

        );

    }


    /**
     * Picks the extension, then, once storage permission is granted, routes the file to a viewer.
     */
    private void openFile(JinagYi item) {
        // Reset on every call so a value left over from an earlier item cannot decide how this one
        // opens.
        extension = "";
        for (int i = 0; i < extensions.length; i++) {
            // Matches anywhere in the string, so "/docs/report.pdf" and "/docs/report.pdf?v=2"
            // both give ".pdf".
            if (item.getFile_url().indexOf(extensions[i]) != -1) {
                extension = extensions[i];
                break;
            }
        }
        //弹窗需要调用的权限
        new RxPermissions((Activity) mContext).requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //用户已经同意该权限
                    if (extension.equals(".pdf")) {
                        // Only an exact ".pdf" match takes this branch; an empty extension or any
                        // other type goes to OpentLibraryActivity.
                        String url = item.getFile_url();
                        QbSdk.openFileReader(mContext, url, null, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The reader reports failure through this string; any other value
                                // is ignored.
                                if ("can not open".equals(s)) {
                                    AppToast.showToast("文件打开失败！");
                                }
                            }
                        });


                    } else {

                        Intent intent = new Intent(mContext, OpentLibraryActivity.class);
                        intent.putExtra("filePath", item.getFile_url());
                        mContext.startActivity(intent);
                    }


                } else if (permission.shouldShowRequestPermissionRationale) {

                    // Both denial branches only show a toast, so the user must tap again to be
                    // asked for the permission again.
                    AppToast.showToast("拒绝该权限将无法下载该文库");
                    //用户拒绝该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框
                } else {
                    AppToast.showToast("拒绝该权限限将无法下载该文库");
                    //用户拒绝该权限，而且选中『不再询问』

                }
            }
        });
    }

    /**
     * Requests storage permission and only calls store once it is granted; either kind of denial
     * just shows a toast.
     */
    private void goDownload(JinagYi item, ViewHolder holder, int position) {
        new RxPermissions((Activity) mContext).requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //用户已经同意该权限
                    store(item, holder, position);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    AppToast.showToast("拒绝该权限将无法下载该文库");
                    //用户拒绝该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框
                } else {
                    AppToast.showToast("拒绝该权限限将无法下载该文库");
                    //用户拒绝该权限，而且选中『不再询问』

                }
            }
        });
    }

    /**
     * Checks again for an existing record before downloading, so a repeated tap that reaches here
     * only shows a toast. The dialog shown here is owned by downloadFile's callback, which is the
     * only code that dismisses it.
     */
    public void store(JinagYi item, ViewHolder holder, int position) throws IOException {
        List<JinagYi> libibraries = JiangYiRecord.getInstance().selectById(item.getId());
        if (libibraries != null && libibraries.size() > 0) {
            AppToast.showToast("文件已下载");
        } else {

            ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在下载...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            downloadFile(item, holder, position, progressDialog);
        }


    }

    private void downloadFile(final JinagYi item, final ViewHolder holder, final int position, ProgressDialog progressDialog) throws IOException {
        // The item's file_url is a path relative to this base, and it is also what onSuccess scans
        // for an extension.
        url = "https://www.files.example/" + item.getFile_url();
        // The file is requested under the item's name and id, and every later step runs in the
        // callback below.
        HttpClient.getInstance().downLoadFile(url, item.getName(), item.getId(), new DownLoadCallback<File>() {
            @Override
            public void onSuccess(File file, String message) {
                //下载成功后需要的操作
                String size = null;
                // Default path for the record, kept when no extension matches.
                String url = file.getAbsolutePath();
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // For a freshly opened local file, available() gives its byte count. Integer
                    // division by 1000 turns 2,560 bytes into "2k" and 900 bytes into "0k"; if
                    // opening fails, size stays null and is saved that way.
                    int length = inputStream.available();
                    size = String.valueOf(length / 1000) + "k";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The extension comes from the remote URL and is appended to the downloaded path,
                // so /dir/name becomes /dir/name.pdf. If nothing matches, the record is saved with
                // the downloaded path as it is.
                for (int i = 0; i < extensions.length; i++) {
                    if (MyJangyiAdapter.this.url.indexOf(extensions[i]) != -1) {
                        url = file.getAbsolutePath() + extensions[i];
                        file.renameTo(new File(url));
                        break;
                    }
                }

                //更新数据库返回地址数据
                JiangYiRecord.getInstance().saveJinagYi(item.getId(), item.getName(), size, url, App.getCurrentUserId());
                //改变下载颜色
                holder.setImageResource(R.id.iv_download, R.mipmap.yhc3);

            }


            // No record is saved and the icon is unchanged, so the next tap tries the download
            // again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback, String message) {
                //下载失败
                AppToast.showToast("下载失败");
            }

            // Dismisses the dialog that store showed.
            @Override
            public void onFinished() {
                //下载结束后回调
                progressDialog.dismiss();
            }


            @Override
            public void onWaiting() {
                //下载等待的时候回调
                AppToast.showToast("正在下载，请稍后..");
            }


            @Override
            public void onStarted() {
                //下载刚开始的时候回调
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading, String message) {
                //下载中当前进度
                LogUtil.d("当前下载进度" + current);
                LogUtil.d("下载总进度：" + total);
                // Scaled to 0–100 before dividing, e.g. current 512 of total 2048 gives 25; a
                // total of 0 makes the long division throw ArithmeticException.
                int progress = (int) (current * 100 / total);
                LogUtil.d("百分比：" + progress + "%");
                progressDialog.setProgress(progress);

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

}
