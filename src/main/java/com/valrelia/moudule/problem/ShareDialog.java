/*
 * Activity shown as a bottom sheet that shares a web link whose url, title, text and image come
 * from intent extras. onCreate reads the extras, takes the close animations from the theme, pins
 * the window to the bottom at full width, then calls initView to wire the close button and five
 * share options. The WeChat chat and Moments options build a UMWeb card and share it through UMeng
 * ShareAction, with results reported to shareListener. QQ goes through App.mTencent.shareToQQ with
 * a parameter bundle, the Weibo option only shows a notice, and copy puts the url on the
 * clipboard. Every activity result is forwarded to UMShareAPI.
 */
package com.valrelia.moudule.problem;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.entity.connector.BaseUiListener;
import com.valrelia.utlis.AppToast;

public class ShareDialog extends Activity implements View.OnClickListener {
    private String url;
    private String title;
    private String text;
    private String imgurl;
    private Button close;
    private LinearLayout llWx;
    private LinearLayout llPyq;
    private LinearLayout llQQ;
    private LinearLayout llWb;
    private LinearLayout llCopy;
    /**
     * Close-animation resource ids read from the theme in onCreate, 0 when the theme defines none;
     * protected so subclasses can use them.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        imgurl = getIntent().getStringExtra("img");
        //获取系统窗口的动画
        TypedArray mWindowAnimationStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Resource id of the theme's window animation style, or 0 if the attribute is missing.
        int mWindowAnimationStyleResId = mWindowAnimationStyle.getResourceId(0, 0);
        // Released before the variable is reused for the second lookup.
        mWindowAnimationStyle.recycle();

        //获取窗口关闭时的动画
        mWindowAnimationStyle = getTheme().obtainStyledAttributes(mWindowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});
        // Index 0 and 1 follow the order of the attribute array passed just above.
        activityCloseEnterAnimation = mWindowAnimationStyle.getResourceId(0, 0);
        activityCloseExitAnimation = mWindowAnimationStyle.getResourceId(1, 0);

        mWindowAnimationStyle.recycle();

        //设置对话框Activity在底部
        getWindow().setGravity(Gravity.BOTTOM);

        //点击对话框外部时关闭
        setFinishOnTouchOutside(true);

        //设置对话框宽度铺满屏幕
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and content height make the window a bottom sheet rather than a centred
        // dialog.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        initView();
    }

    private void initView() {
        close = (Button) findViewById(R.id.btn_confirm_clear);
        llWx = (LinearLayout) findViewById(R.id.ll_wx);
        llPyq = (LinearLayout) findViewById(R.id.ll_pyq);
        llQQ = (LinearLayout) findViewById(R.id.ll_qq);
        llWb = (LinearLayout) findViewById(R.id.ll_wb);
        llCopy = (LinearLayout) findViewById(R.id.ll_copy);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onBackPressed, the same as the back key.
                onBackPressed();
            }
        });

        llWx.setOnClickListener(this);
        llPyq.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llWb.setOnClickListener(this);
        llCopy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx: {
                // Link card whose thumbnail is loaded from the image url extra; the Moments option
                // below builds the same card.
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(new UMImage(this, imgurl));
                web.setDescription(text);
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            }
            case R.id.ll_pyq: {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(new UMImage(this, imgurl));
                web.setDescription(text);
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            }
            case R.id.ll_qq: {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);//分享类型
                params.putString("title", title);//标题
                params.putString("summary", text);//摘要
                params.putString("targetUrl", url);//内容地址
                params.putString("imageUrl", imgurl);//地址
                params.putString("appName", "示例课堂");//应用名称
                // The QQ result goes to BaseUiListener, built with the application context rather
                // than this activity.
                App.mTencent.shareToQQ(this, params, new BaseUiListener(App.getAppContext()));
                break;
            }
            case R.id.ll_wb: {
                // The Weibo option shares nothing and only shows a not-yet-open notice.
                AppToast.showToast("暂无开放！");
                break;
            }
            case R.id.ll_copy: {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("链接", url);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // Only the url is copied; the title and text are left out.
                AppToast.showToast("已复制粘贴板");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shared by both WeChat targets; only finished, failed and cancelled shares show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            AppToast.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            AppToast.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            AppToast.showToast("分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to UMShareAPI after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
