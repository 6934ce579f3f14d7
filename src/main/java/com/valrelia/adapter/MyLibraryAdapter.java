/*
 * Lists the user's library documents with their dates, sizes and download counts, and on tap
 * either downloads a document or opens its saved copy. A tap re-queries LibibraryRecord by id:
 * with no record, goDownload asks for storage permission, store shows a progress dialog, and
 * downloadFile requests the document from the library endpoint with the id and the app token. The
 * file is saved, a record is written and the row icon is switched. With a record, openFile asks
 * for the same permission and sends the stored path to QbSdk's reader when the stored format is
 * "pdf", or to OpentLibraryActivity otherwise.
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
import com.valrelia.constant.Url;
import com.valrelia.dao.db.LibibraryRecord;
import com.valrelia.dao.entity.Libibrary;
import com.valrelia.entity.MyLibraryEntity;
import com.valrelia.http.DownLoadCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.OpentLibraryActivity;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MyLibraryAdapter extends BaseCommonAdapter<MyLibraryEntity.DataBeanX.DataBean> {

    public MyLibraryAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MyLibraryEntity.DataBeanX.DataBean item, final int position) {
        holder.setText(R.id.iten_title_tv, item.getDoc_name());
        // Keeps the first 10 characters of create_time; a value shorter than 10 makes substring
        // throw StringIndexOutOfBoundsException.
        holder.setText(R.id.iten_format_tv, "上传日期: " + item.getCreate_time().substring(0, 10));
        holder.setText(R.id.iten_size_tv, "大小: " + item.getSize());
        holder.setText(R.id.iten_number_tv, "下载次数: " + item.getDownload());

        //判断本地是否有缓存文件 有的话变颜色
        List<Libibrary> libibraries = LibibraryRecord.getInstance().selectById(item.getId());
        // One icon marks documents with a local record and the other marks those still to
        // download; onSuccess switches the row to the first icon.
        if (libibraries != null && libibraries.size() > 0) {
            holder.setImageResource(R.id.iten_download_iv, R.mipmap.yhc3);
        } else {
            holder.setImageResource(R.id.iten_download_iv, R.mipmap.xz3);
        }


        //点击阅读
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Queried again at click time so a download
                                                   // completed since binding is opened rather than
                                                   // repeated.
                                                   List<Libibrary> libibraries = LibibraryRecord.getInstance().selectById(item.getId());
                                                   if (libibraries == null || libibraries.size() <= 0) {
                                                       goDownload(item, holder, position);

                                                   } else {
                                                       openFile(libibraries.get(0));
                                                   }


                                               }
                                           }

        );
    }

    /**
     * Requests storage permission and calls store only when it is granted; denials only log and
     * show a toast.
     */
    private void goDownload(MyLibraryEntity.DataBeanX.DataBean item, ViewHolder holder,int position) {
        new RxPermissions((Activity) mContext).requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //用户已经同意该权限
                    LogUtil.d("用户已经同意该权限");
                    store(item,holder,position);

                } else if (permission.shouldShowRequestPermissionRationale) {
                    LogUtil.d("用户已经拒绝该权限");
                    AppToast.showToast("拒绝该权限将无法下载该文库");
                    //用户拒绝该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框
                } else {
                    LogUtil.d("用户已经拒绝该权限");
                    AppToast.showToast("拒绝该权限限将无法下载该文库");
                    //用户拒绝该权限，而且选中『不再询问』

                }
            }
        });

    }
    /**
     * Repeats the record check before downloading, so a document already saved only produces a
     * toast. The progress dialog is handed to downloadFile, whose onFinished dismisses it.
     */
    public void store(MyLibraryEntity.DataBeanX.DataBean bean, ViewHolder holder, int position) {
        List<Libibrary> libibraries = LibibraryRecord.getInstance().selectById(bean.getId());
        if (libibraries != null && libibraries.size() > 0) {
            AppToast.showToast("你已经下载过，请到离线文库查找");
        } else {

            ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在下载...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            downloadFile(bean, holder, position, progressDialog);
        }


    }

    /**
     * 下载文件
     *
     * @param item
     * @param holder
     * @param position
     * @param progressDialog
     */
    private void downloadFile(final MyLibraryEntity.DataBeanX.DataBean item, final ViewHolder holder, final int position, final ProgressDialog progressDialog) {
        // The request carries the document id and the current user's token as its only parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("id", item.getId());
        map.put("token", App.getToken());

        // Url.jointUrl receives the endpoint and the parameter map; the result is the address
        // requested below.
        String downloadUrl = Url.jointUrl("https://api.app.example/api/apiLibrary/downloadLibrary", map);

        // The local name is the document name plus its format, e.g. "Notes" and "pdf" give
        // "Notes.pdf". The saved path therefore already has its extension, and onSuccess does no
        // renaming.
        HttpClient.getInstance().downLoadFile(downloadUrl, item.getDoc_name() + "." + item.getFormat(), item.getId(), new DownLoadCallback<File>() {
            @Override
            public void onSuccess(File file, String message) {
                LogUtil.d("存储路径:" + file.getAbsolutePath());
                //下载成功后需要的操作
                String size = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // For a freshly opened file, available() gives its byte count, which is
                    // divided by 1000 for the log line only.
                    int length = fis.available();
                    size = String.valueOf(length / 1000) + "k";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The record keeps the server-reported size and format. The path is the downloaded
                // file, saved under the document name with its format as the extension.
                LogUtil.d("下载大小:" + size);
                //更新数据库返回地址数据
                LibibraryRecord.getInstance().saveLibibrary(item.getId(), item.getDoc_name(), item.getSize(), (file.getAbsolutePath()), item.getFormat(), App.getCurrentUserId());
                //改变下载颜色
                holder.setImageResource(R.id.iten_download_iv, R.mipmap.yhc3);


            }


            // Nothing is saved, so the row keeps its download icon and the next tap retries.
            @Override
            public void onError(Throwable ex, boolean isOnCallback, String message) {
                //下载失败
                AppToast.showToast("下载失败");
            }

            // Dismisses the dialog that store showed, and only here.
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
                // Scaled before dividing, e.g. current 300 of total 1200 gives 25; a total of 0
                // throws ArithmeticException.
                int progress = (int) (current * 100 / total);
                LogUtil.d("百分比：" + progress + "%");
                progressDialog.setProgress(progress);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    /**
     * Permission is requested again before opening; only a grant leads to a viewer.
     */
    private void openFile(Libibrary item) {

        //弹窗需要调用的权限
        new RxPermissions((Activity) mContext).requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //用户已经同意该权限
                    if (item.getFormat().equals("pdf")) {
                        String url = item.getUrl();
                        QbSdk.openFileReader(mContext, url, null, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The reader signals failure with this string; other results are
                                // ignored.
                                if ("can not open".equals(s)) {
                                    AppToast.showToast("文件打开失败！");
                                }
                            }
                        });


                    } else {

                        Intent intent = new Intent(mContext, OpentLibraryActivity.class);
                        intent.putExtra("filePath", item.getUrl());
                        mContext.startActivity(intent);
                    }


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


}
