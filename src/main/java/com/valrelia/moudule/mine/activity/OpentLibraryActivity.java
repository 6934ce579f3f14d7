/*
 * Displays a local file, named by the "filePath" extra, inside a Tencent X5 TbsReaderView that
 * fills the tbsView container. The same path is also used as the file name whose extension tells
 * preOpen the file type. If preOpen fails, the X5 web cache is cleared and the environment set up
 * again, and openFile is then called anyway. The reader is stopped in onDestroy, and both the
 * navigation-bar back and the system back finish the activity.
 */
package com.valrelia.moudule.mine.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.valrelia.R;
import com.valrelia.app.BaseActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.view.NavigationBar;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class OpentLibraryActivity extends BaseActivity implements TbsReaderView.ReaderCallback, NavigationBar.OnBackListen {


    private String filePath;
    private NavigationBar mBack;
    private RelativeLayout mRelativeLayout;
    private TbsReaderView mTbsReaderView;

    @Override
    protected int getContentView() {
        return R.layout.activity_opent_library;
    }

    @Override
    protected void initView() {
        filePath=getIntent().getStringExtra("filePath");
        mBack=(NavigationBar)findViewById(R.id.nb_agre);
        mBack.setOnBackListen(this);
        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        mRelativeLayout.addView(mTbsReaderView,
                new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        displayFile(filePath,filePath);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        LogUtil.d("参数一："+integer+  "参数二："+o.toString()+"参数三："+o1.toString());
    }


    /**
     * Falls back to the data directory when the external storage root is null or missing. The
     * result is given to the reader as its "tempPath".
     */
    public String getTempPath() {
        File sdDir = Environment.getExternalStorageDirectory();
        if (sdDir == null || !sdDir.exists()) {
            LogUtil.d("createPath:未检测到SD卡,将使用内部存储! ");
            sdDir = Environment.getDataDirectory();
        }
        return sdDir.getPath();
    }

    private void displayFile(String filePath,String fileNameSource) {

        // Either argument being empty (both are the same path here) shows a toast and opens
        // nothing.
        if (TextUtils.isEmpty(filePath)|| TextUtils.isEmpty(fileNameSource)) {
            AppToast.showToast("文件不存在或被移动！");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("tempPath",getTempPath());
            boolean result = mTbsReaderView.preOpen(getFileType(fileNameSource), true);
            if (result) {
                mTbsReaderView.openFile(bundle);
            } else {
                // openFile runs on this path as well, whatever the outcome of the cache clear and
                // the re-initialisation.
                QbSdk.clearAllWebViewCache(this, true);
                QbSdk.initX5Environment(this, null);
                mTbsReaderView.openFile(bundle);
            }
        }
    }

    /**
     * Returns the text after the last dot; for example "/sdcard/doc/report.pdf" gives "pdf". A
     * name with no dot, or an empty name, gives "". A dot that appears only in a folder name still
     * counts, so "/a.b/file" gives "b/file".
     */
    private String getFileType(String fileName) {
        String str = "";

        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = fileName.substring(i + 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader after the base class has run its own teardown.
        mTbsReaderView.onStop();
    }

    @Override
    public void back() {
        super.back();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
