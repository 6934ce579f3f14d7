/*
 * Shows and edits the signed-in user's profile. A pull-to-refresh posts the token to myInfo,
 * caches the returned fields through SharedPrefUtil and fills the avatar, name, nickname, QQ,
 * address and account views. The confirm view posts the edited fields to updateInfo and then
 * reloads the profile. Tapping the avatar opens a popup; the album or camera choice first asks for
 * runtime permissions, then starts an activity for result. onActivityResult decodes the returned
 * image, saves it to imagePath and uploads it to changeAvatar, with photoUri shared between the
 * camera launch, the result handler and the upload success callback.
 */
package com.valrelia.moudule.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.entity.AvatarEntity;
import com.valrelia.entity.MyDataEntity;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.http.UpLoadCallback;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CountDownTimerUtils;
import com.valrelia.utlis.ProgressDialogUtil;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.utlis.img.BitmapUtils;
import com.valrelia.view.NavigationBar;
import com.valrelia.view.SelectPicPopupWindow;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 我的资料
 */
public class MyDataActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener {

    private SmartRefreshLayout srlRefresh;
    private NavigationBar nbAgre;
    private ImageView mydataactivityTouxinagIv;
    private EditText mydataactivityNameTv;
    private EditText mydataactivityNiknameTv;
    private EditText mydataactivityQqTv;
    private EditText mydataactivityAddressTv;
    private TextView tvConfirm;
    private TextView tvZH;

    /**
     * Only cancelled and cleared in onDestroy, and only when it is set.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private SelectPicPopupWindow pop; //弹窗 -选择上传头像方式

    /**
     * Holds either the MediaStore Uri created in goCamera or the Uri returned by the album picker.
     * onActivityResult decodes it, and a successful avatar upload displays it.
     */
    private Uri photoUri;  //照片数据

    /**
     * Request codes that let onActivityResult tell an album result from a camera result; any other
     * code only logs.
     */
    private static final int REQUEST_CODE_ALBUM = 101; //相册
    private static final int REQUEST_CODE_CAMERA = 102; //相机
    /**
     * Every picked or captured avatar is saved to this one path in the app cache directory before
     * upload.
     */
    public String imagePath = App.getAppContext().getCacheDir().getPath() + "/image" + ".jpg";

    /**
     * Last profile returned by myInfo, replaced on each successful load.
     */
    private MyDataEntity.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is assigned only in initView, so this must stay after super.onCreate, once
        // the views have been looked up; the refresh listener then calls initData.
        srlRefresh.autoRefresh();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void initView() {
        srlRefresh = findViewById(R.id.srl_refresh);
        // A pull or autoRefresh reaches onRefresh, which calls initData.
        srlRefresh.setOnRefreshListener(this);
        // The screen holds a single profile, so there is nothing to page in.
        srlRefresh.setEnableLoadMore(false);

        nbAgre = findViewById(R.id.nb_agre); //标题
        nbAgre.setOnBackListen(this);

        mydataactivityTouxinagIv = findViewById(R.id.mydataactivity_touxinag_iv); //头像
        mydataactivityTouxinagIv.setOnClickListener(this);

        mydataactivityNameTv = findViewById(R.id.mydataactivity_name_tv); //真实姓名
        mydataactivityNiknameTv = findViewById(R.id.mydataactivity_nikname__tv); //昵称
        mydataactivityQqTv = findViewById(R.id.mydataactivity_qq_tv); //QQ
        mydataactivityAddressTv = findViewById(R.id.mydataactivity_address_tv); //地址
        tvConfirm = findViewById(R.id.tv_confirm); //提交
        tvConfirm.setOnClickListener(this);
        tvZH = findViewById(R.id.tv_zh); //账号

        // Inputs start editable with the confirm view shown. confirmData turns this off after a
        // save the server accepts and back on after a rejected or failed one.
        setEditable(true);
    }

    /***
     * 获取用户信息
     */
    public void initData() {
        //请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());

        // The class given to BaseCallback is the type onSuccess receives.
        HttpClient.getInstance().post(mContext, "https://api.edu.example/api/user/myInfo", map, new BaseCallback<MyDataEntity>(MyDataEntity.class) {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the refresh animation whether the request succeeded or not.
                srlRefresh.finishRefresh();
            }

            @Override
            public void onSuccess(MyDataEntity entity) {
                // The profile is cached together with the current token before the views are
                // filled.
                data = entity.getData();
                //保存用户信息
                SharedPrefUtil.getInstance().setUserInfor(data.getId(), data.getUsername(),
                        data.getNickname(), data.getAvatar(), data.getRealname(), data.getMobile(), data.getBalance(), App.getToken(), data.getIs_authentication());
                setControls(data);
            }

            @Override
            public void onError(String message) {
                // Marks the refresh as failed; the fields keep whatever they showed before.
                srlRefresh.finishRefresh(false);
            }
        });
    }

    //设置控件是否可编辑
    public void setEditable(boolean isEnabled) {
        mydataactivityNameTv.setEnabled(isEnabled);
        mydataactivityNiknameTv.setEnabled(isEnabled);
        mydataactivityQqTv.setEnabled(isEnabled);
        mydataactivityAddressTv.setEnabled(isEnabled);
        tvConfirm.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setControls(MyDataEntity.DataBean data) {
        // Concatenating an empty string turns a null avatar into the text "null" rather than a
        // null model. Either way, touxiang serves as the placeholder and the error image, cropped
        // to a circle.
        Glide.with(this)
                .load(data.getAvatar() + "")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(mydataactivityTouxinagIv);

        // A field the server doesn't have (null) shows as an empty input.
        mydataactivityNameTv.setText(data.getRealname() == null ? "" : data.getRealname());
        mydataactivityNiknameTv.setText(data.getNickname() == null ? "" : data.getNickname());
        mydataactivityQqTv.setText(data.getQq() == null ? "" : data.getQq());
        mydataactivityAddressTv.setText(data.getAddress() == null ? "" : data.getAddress());
        // The account view shows the mobile number and is not one of the inputs setEditable
        // toggles.
        tvZH.setText(data.getMobile());
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so the timer cannot outlive the activity.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mydataactivity_touxinag_iv:   //头像
                showPicWindow();
                break;
            case R.id.tv_confirm://提交
                confirmData();
                break;
            default:
                break;
        }
    }

    /**
     * 点击 弹出相册选择窗口
     */
    private void showPicWindow() {
        // A new popup is built on each tap and kept in pop so onClickListener can dismiss it.
        // tvConfirm only supplies the window to attach to, and the gravity puts the popup at the
        // bottom centre.
        pop = new SelectPicPopupWindow(this, onClickListener);
        pop.showAtLocation(tvConfirm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 点击拍照或从相册选取照片的监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so it closes even for an unknown view id.
            pop.dismiss();
            switch (v.getId()) {
                case R.id.item_popupwindows_Photo: //点击从相册选择
                    goOpenAlbum(); //判断是否获取相册的权限
                    break;
                case R.id.item_popupwindows_camera: //点击从拍照
                    goOpenCamera(); //判断是否获取相机的权限
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 打开相册
     */
    private void openPic() {
        Intent picture = new Intent();
        picture.setType("image/*");
        // Any installed picker that offers image content can answer.
        picture.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back in onActivityResult under REQUEST_CODE_ALBUM.
        this.startActivityForResult(picture, REQUEST_CODE_ALBUM);
    }

    /**
     * 打开相机
     */
    private void goCamera() {
        Intent camera = new Intent();
        camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //获取图片保存路径
        ContentValues values = new ContentValues();
        // An empty MediaStore row is created as the camera's output target. The result intent does
        // not carry this Uri, so it is kept in photoUri and read back under REQUEST_CODE_CAMERA.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The camera writes the full image to photoUri instead of returning it in the result
        // intent.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(camera, REQUEST_CODE_CAMERA);
    }

    /**
     * 动态权限调用
     * 打开相机
     */
    private void goOpenCamera() {
        // RxPermissions needs an Activity, so mContext must be this activity.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        // request emits one Boolean, true only when both camera and storage permission are
        // granted; any denial shows the toast and no camera opens.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LogUtil.d("用户已经同意该权限");
                            goCamera();
                        } else {
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法拍照上传");
                        }
                    }
                });
    }

    /**
     * 动态权限调用
     * 打开相册
     */
    private void goOpenAlbum() {
        //调用该方法需要有mContext上下文
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        // requestEach emits one Permission per name, here only storage. A plain denial and a
        // "never ask again" denial end in the same toast.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            LogUtil.d("用户已经同意该权限");
                            openPic();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法选择相册上传");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法选择相册上传");
                        }
                    }
                });
    }

    /**
     * @param file 上传图片接口
     */
    private void uploading(File file) {
        // A null file means the bitmap could not be saved, so nothing is sent.
        if (file != null) {
            // The dialog is closed in onError or onFinished.
            ProgressDialogUtil.getInstance().startLoad(this, "上传图片中...");
            //请求参数
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", App.getToken());

            //请求参数
            HashMap<String, File> fileMap = new HashMap<>();
            fileMap.put("file", file);

            // The file travels under the form field name "file", matching the key in fileMap.
            HttpClient.getInstance().upLoadFile("https://api.edu.example/api/user/changeAvatar", map, fileMap, "file", new UpLoadCallback<AvatarEntity>(AvatarEntity.class) {
                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading, String lastFIle) {
                }

                @Override
                protected void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onSuccess(AvatarEntity entity) {
                    // Keeps the server's new image address in preferences under this key.
                    SharedPrefUtil.getInstance().putString("com.xinxuejyavatar", entity.getData().getImg());

                    // Shows the local image from photoUri, not the server address, so the new
                    // avatar appears without another download.
                    Glide.with(MyDataActivity.this)
                            .load(photoUri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.touxiang)
                            .error(R.mipmap.touxiang)
                            .bitmapTransform(new CropCircleTransformation(MyDataActivity.this))
                            .into(mydataactivityTouxinagIv);
                }

                @Override
                public void onError(Throwable ex, String message) {
                    // stopLoad also runs in onFinished, so both paths close the dialog.
                    ProgressDialogUtil.getInstance().stopLoad();
                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else {
            AppToast.showToast("上传图片失败");
        }
    }

    /**
     * 提交修改用户信息
     */
    public void confirmData() {
        // The dialog is closed in onFinished.
        ProgressDialogUtil.getInstance().startLoad(this, "修改资料中...");
        //请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("nickname", mydataactivityNiknameTv.getText().toString() + "");//用户昵称
        map.put("realname", mydataactivityNameTv.getText().toString() + "");//用户名称
        map.put("qq", mydataactivityQqTv.getText().toString() + "");//qq
        // addressId and address both carry the text of the address input.
        map.put("addressId", mydataactivityAddressTv.getText().toString() + "");//地址id
        map.put("address", mydataactivityAddressTv.getText().toString() + "");//地址名称

        // The reply is taken as a raw String and parsed by hand below.
        HttpClient.getInstance().post(mContext, "https://api.edu.example/api/user/updateInfo", map, new BaseCallback<String>(String.class) {
            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Example: {"code":200,"msg":"ok"} toasts "ok" and locks the fields;
                    // {"code":500,"msg":"bad"} or a reply without "code" toasts the msg and keeps
                    // them editable. A missing msg throws a JSONException, which is caught and
                    // printed.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                        AppToast.showToast(jsonObject.getString("msg"));
                        setEditable(false);
                    } else {
                        AppToast.showToast(jsonObject.getString("msg"));
                        setEditable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads the profile after every answered save, accepted or not. initData does
                // not start the refresh animation, but its callbacks still end it.
                initData();

            }

            @Override
            public void onError(String message) {
                // A failed request leaves the fields editable and does not reload.
                setEditable(true);
                AppToast.showToast("修改资料失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALBUM: //相册
                // A cancelled picker falls through to break.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("是否进入相册返回值");
                    // No result intent means no Uri to read, so the handler stops here.
                    if (data == null) {
                        AppToast.showToast("选择图片文件出错");
                        return;
                    }
                    // Replaces photoUri, so a later successful upload displays the picked image.
                    photoUri = data.getData();
                    if (photoUri == null) {
                        AppToast.showToast("返回照片错误");
                        return;
                    }

                    Bitmap bitmap = null;
                    try {
                        // A Uri that cannot be opened throws FileNotFoundException, which is
                        // printed and skips the upload. Images that fail isSmallEnough get a toast
                        // and are not saved.
                        bitmap = BitmapUtils.decodeUri(photoUri, MyDataActivity.this);
                        if (BitmapUtils.isSmallEnough(bitmap)) {
                            File file = BitmapUtils.saveBitmapFile(bitmap, imagePath);

                            uploading(file);
                        } else {
                            AppToast.showToast("该图片过大！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: //相机
                // The camera result carries no data because EXTRA_OUTPUT was set, so the image is
                // read from the photoUri stored in goCamera.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("是否进入相机返回值");
                    // photoUri is null when the MediaStore insert in goCamera returned null.
                    if (photoUri == null) {
                        AppToast.showToast("返回照片错误");
                        return;
                    }

                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapUtils.decodeUri(photoUri, MyDataActivity.this);

                        if (BitmapUtils.isSmallEnough(bitmap)) {
                            File file = BitmapUtils.saveBitmapFile(bitmap, imagePath);

                            uploading(file);
                        } else {
                            AppToast.showToast("该图片过大！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                LogUtil.e("是否进入默认返回值");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
