/*
 * Lists locally stored library documents as rows with name, size and format, and lets the user
 * open or delete each one. A tap goes through openFile, which requests the phone-state permission
 * through RxPermissions and starts the viewer activity only when the permission is granted. A long
 * press shows a confirmation dialog, and its positive button deletes the record from local storage
 * and then removes it from the adapter's list. The adapter's context must be an Activity, because
 * openFile casts it to one.
 */
package com.valrelia.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valrelia.R;
import com.valrelia.dao.db.LibibraryRecord;
import com.valrelia.dao.entity.Libibrary;
import com.valrelia.moudule.mine.activity.OpentLibraryActivity;
import com.valrelia.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class OfflineLibraryAdapter extends BaseCommonAdapter<Libibrary> {

    public OfflineLibraryAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final Libibrary libibrary, int position) {
        holder.setText(R.id.iten_title_tv, libibrary.getName());
        holder.setText(R.id.iten_size_tv, "大小: " + libibrary.getSize());
        holder.setText(R.id.iten_format_tv, "格式: " + libibrary.getFormat());
        // The listener captures the libibrary of this bind, so a recycled view gets a fresh
        // listener on each rebind and always opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFile(libibrary);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog is built on mContext, so it needs a window-capable context such as
                // the hosting Activity.
                new AlertDialog.Builder(mContext)
                        .setTitle("删除")
                        .setMessage("是否确定删除文库")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogUtil.d("取消删除");
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogUtil.d("删除文库资源...");
                                // The database record is deleted before remove(...) drops the item
                                // from the in-memory list and the row disappears.
                                new LibibraryRecord().delete(libibrary);
                                remove(libibrary);
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    private void openFile(final Libibrary libibrary) {
        // The cast throws ClassCastException if the adapter was created with a non-Activity
        // context such as the application context.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext); // where this is an Activity instance
        // requestEach emits one Permission result per requested permission, so with a single
        // permission the consumer runs once per request.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Only a granted permission opens the document; both denial branches just show a
                // toast.
                if (permission.granted) {
                    // 用户已经同意该权限
                    LogUtil.d("用户已经同意该权限");
                    Intent intent = new Intent(mContext, OpentLibraryActivity.class);
                    // The viewer receives the document location through the "filePath" extra,
                    // taken from the entity's URL.
                    intent.putExtra("filePath", libibrary.getUrl());
                    mContext.startActivity(intent);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    LogUtil.d("用户已经拒绝该权限");
                    AppToast.showToast("拒绝该权限将无法打开该文库");
                } else {
                    LogUtil.d("用户已经拒绝该权限");
                    AppToast.showToast("拒绝该权限限将无法打开该文库");
                }
            }
        });
    }
}
