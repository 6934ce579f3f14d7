/*
 * Runs a course trial page. It fetches the course named by the launching intent's extras, shows
 * its cover and an enroll or study button, and hosts a details tab and a lesson-list tab; picking
 * a lesson in that list starts playback in the video pane above. A picked lesson goes through
 * setPlaySource, which asks the server for a play auth, then through prepareAsync, and finally
 * reaches onPrepared, which starts the video and seeks to where the learner stopped. Player
 * callbacks come back through small listener classes that forward to methods updating
 * mPlayerState, the seek bar, the time labels and the loading overlay. Two accelerometer
 * listeners, handler2 and the flags stretch_flag and sensor_flag decide when the screen turns, and
 * onConfigurationChanged then resizes the video frame to match.
 */
package com.valrelia.moudule.store.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.pgyersdk.crash.PgyCrashManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.open.utils.Global;
import com.valrelia.R;
import com.valrelia.adapter.AuditionTabLayoutAdapter;
import com.valrelia.aliplayer.gesture.GestureDialogManager;
import com.valrelia.aliplayer.utils.AliyunScreenMode;
import com.valrelia.aliplayer.utils.NetWatchdog;
import com.valrelia.aliplayer.utils.OrientationWatchDog;
import com.valrelia.aliplayer.utils.ScreenUtils;
import com.valrelia.aliplayer.utils.TimeFormater;
import com.valrelia.api.APIUtils;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.constant.Url;
import com.valrelia.entity.AuditionClassEntity;
import com.valrelia.entity.LessonsBean;
import com.valrelia.entity.OrderEntiy;
import com.valrelia.entity.PlayAuthBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mian.activity.LoginActivity;
import com.valrelia.moudule.problem.KFActivity;
import com.valrelia.moudule.problem.MyCourseActivity;
import com.valrelia.moudule.problem.ShareDialog;
import com.valrelia.moudule.problem.fragment.HandoutFragment;
import com.valrelia.moudule.store.fragment.AuditionDetailsFragment;
import com.valrelia.moudule.store.fragment.AuditionFragment;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.CtrlUtils;
import com.valrelia.utlis.GsonBinder;
import com.valrelia.utlis.SetTabLayout;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditionActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private TabLayout auditionTl;
    private ViewPager pager;
    /**
     * Tab labels, one per entry of mFragments, handed together with them to the adapter in
     * initViewPager.
     */
    private String[] titles = {"详情", "课件"};
    private AuditionTabLayoutAdapter mAuditionTabLayoutAdapter;

    private LinearLayout auditionServiceLl;
    private LinearLayout auditionApplyLl;
    /**
     * Held in a field so that onCreate can attach the lesson-pick listener, and the overlay button
     * can call playFirst, on the same instance that sits in mFragments.
     */
    AuditionFragment auditionFragment = new AuditionFragment();

    HandoutFragment handoutFragment = new HandoutFragment();


    /**
     * Order must match titles: details, then the courseware list in AuditionFragment.
     */
    private Fragment[] mFragments = {new AuditionDetailsFragment(), auditionFragment};
    private ImageView auditionFx;

    /**
     * Filled from the "packagecalssid" intent extra by lazyLoad and again by addToCart, and sent
     * as the course id in both requests.
     */
    private String id = "";
    private String target_type = "";
    private View auditionBack;

    /**
     * Course info from the last successful lazyLoad. It is null until then, which is why the share
     * tap checks it before building the share extras.
     */
    private AuditionClassEntity.DataBean.InfoBean infoBean;
    /**
     * This field and auditiodetafg_ivv are bound to the same view id, the cover image over the
     * video pane. Through this field show loads the cover and a lesson pick hides it; through the
     * other, loading, retry and error handling show or hide it.
     */
    private ImageView auditiodetafgIvv;
    private ImageView auditiodetafg_ivv;

    private LinearLayout iv_top_left;
    /**
     * tv_price carries the enroll button's label set by show, and the enroll tap decides between
     * studying and ordering by comparing that text.
     */
    private TextView tv_price, tv_dpTV;
    private Dialog builder;
    /**
     * The last lesson-pick event. playNext reads its isBuy flag from here, so it is null until a
     * lesson has been picked.
     */
    private CoursePlayEvent event;
    private LinearLayout ll_bottm01;


    private SurfaceView surfaceView;
    private SeekBar progressBar;
    private Handler handler = new Handler();
    /**
     * Set by the replay tap and read once by onPrepared, which then seeks to 1000 ms instead of
     * the saved position and clears the flag.
     */
    private boolean replay = false;
    private boolean isCompleted = false;
    private LinearLayout ll_dhl;
    private TextView durationTxt;
    private TextView positionTxt;
    private LinearLayout gongjulan;
    private LinearLayout gongjulanTwo;
    private RelativeLayout newPlayauth;
    private RadioGroup speedGroup;
    private RadioButton speed75;
    private RadioButton speed10;
    private RadioButton speed125;
    private RadioButton speed15;
    private RadioButton speed20;
    /**
     * Current playback rate. The speed group's listener writes it and passes it to the player in
     * the same step.
     */
    private float speed = 1.0F;
    private ImageView Replay;
    private ImageView PlayNext;
    public boolean mAutoPlay = true;
    private boolean mMute = false;
    private AliPlayer mAliyunVodPlayer;
    /**
     * Mirror of the player's last reported state, written by sourceVideoPlayerStateChanged and
     * also by onPrepared. pause and savePlayerState act only in started or prepared, while
     * stopOrPlay and the video-area tap act only in started or paused.
     */
    private int mPlayerState = IPlayer.idle;
    private String mVideoUrl = "";
    private long mVideoBufferedPosition = 0;
    private long mCurrentPosition = 0;
    /**
     * Lesson list of the current pick. selectPosition replaces its contents, and pos indexes into
     * it.
     */
    private List<LessonsBean> data = new ArrayList<LessonsBean>();
    /**
     * Index into data of the lesson playing or last loaded. playNext moves it forward by one.
     */
    private int pos = 0;
    private ImageView pauseBtn;
    /**
     * Text over the cover that shows loading progress, retry and error messages. It is made
     * visible by prepareAsync and the loading callbacks and hidden by onLoadingEnd.
     */
    private TextView mLoadPercentView;

    /**
     * One VidAuth is reused for every lesson: the success callback in setPlaySource overwrites its
     * vid and auth before each prepare.
     */
    private VidAuth mPlayAuth = new VidAuth();

    public static boolean sAutoPlay;
    public boolean record_flag;
    private boolean QFull = false;
    private boolean isVisible = true;
    /**
     * Whether the five speed buttons are showing; the speed-label tap flips it.
     */
    private boolean flag = false;
    private boolean inSeek = false;
    private NetWatchdog mNetWatchdog = null;
    private NetWatchdog.NetConnectedListener mNetConnectedListener = null;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private MediaInfo mAliyunMediaInfo = null;
    private boolean mScreenLocked = false;
    private boolean mIsFullScreenLocked = false;
    private GestureDialogManager mGestureDialogManager = null;
    private OrientationWatchDog mOrientationWatchDog = null;
    /**
     * Orientation last read from gravity by OrientationSensorListener2: true for portrait, false
     * for landscape. OrientationSensorListener only acts while this differs from stretch_flag.
     */
    private boolean sensor_flag = true;
    /**
     * Orientation the screen was last asked to take: true for the small portrait player, false for
     * landscape full screen. onConfigurationChanged and onBackPressed read it to pick the layout
     * and the back behaviour.
     */
    private boolean stretch_flag = true;
    /**
     * Frame around the video surface. Its layout params are switched between full screen and a
     * 16:9 strip by exitFullScreen and onConfigurationChanged.
     */
    FrameLayout fl_layout;
    /**
     * listener/sm/sensor drive automatic turning through handler2, and listener1/sm1/sensor1 only
     * track gravity into sensor_flag; initsensor sets all six and onDestroy unregisters both
     * listeners.
     */
    private OrientationSensorListener listener;
    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener2 listener1;
    private SensorManager sm1;
    private Sensor sensor1;
    ImageView bt_stop_or_play;
    private boolean isSeekbarTouching = false;
    private CtrlUtils.OnSeekListener mOnSeekListener = null;
    private int screenWidth;
    private int screenHeight;
    private TextView textbeisu;
    private ImageView mScreenLockBtn;
    private ImageView Full;


    @Override
    protected int getContentView() {
        return R.layout.activity_audition2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        // This policy detects network access on the main thread without adding any other check;
        // setPlaySource asks for the play auth off the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().build());


        initViewPager();


        // A lesson chosen in AuditionFragment hides the cover image, replaces data with that
        // event's lesson list and starts playing data[pos]; from then on the middle button
        // toggles pause and play.
        auditionFragment.setSelectClickListener(new AuditionFragment.SelectClickListener() {
            @Override
            public void selectPosition(CoursePlayEvent event) {
                auditiodetafgIvv.setVisibility(View.GONE);
                // Clearing first makes later taps on the overlay button toggle playback instead of
                // calling playFirst again.
                first = false;
                pos = event.getPos();
                AuditionActivity.this.event = event;
                // Clearing before adding makes the event's list replace, not extend, the previous
                // one, so pos indexes the new list.
                data.clear();
                data.addAll(event.getData());
                // The play icon and the hidden overlay button are set right away, before the auth
                // answer arrives and before preparation has begun.
                setPlaySource();
                pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                bt_stop_or_play.setVisibility(View.GONE);
            }
        });


        // The player exists only from here on; the speed, seek and surface listeners set up in
        // initView each check it for null.
        initVodPlayer();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // SENSOR lets gravity turn the screen at first. The full-screen tap and handler2 later
        // replace this request with fixed or sensor-bound landscape or portrait requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Registers the two accelerometer listeners that drive automatic turning; onDestroy
        // unregisters both.
        initsensor();


    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void handEvent(CoursePlayEvent event) {
        Log.e("URL", "传递数据了");
    }


    private void initViewPager() {
        // pager and auditionTl must already be bound by initView when this runs, since both are
        // used directly here.
        mAuditionTabLayoutAdapter = new AuditionTabLayoutAdapter(getSupportFragmentManager(), this, titles, mFragments);
        pager.setAdapter(mAuditionTabLayoutAdapter);
        auditionTl.setupWithViewPager(pager);

        // Posted so the indicator change runs after the pending layout, once setupWithViewPager
        // has created the tabs.
        pager.post(new Runnable() {
            @Override
            public void run() {
                SetTabLayout.setIndicator(auditionTl, 20, 20);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initView() {
        // Starts the course request before any view is bound. show, reached from its success
        // callback, uses tv_price and auditiodetafgIvv, which are bound further down in this
        // method.
        lazyLoad();
        ll_bottm01 = findViewById(R.id.ll_bottm01);
        tv_price = findViewById(R.id.tv_price);
        auditiodetafgIvv = findViewById(R.id.auditiodetafg_ivv);
        auditionBack = findViewById(R.id.iv_top_left);
        // The top-left back button goes through onBackPressed, so in landscape it leaves full
        // screen just like the system back key.
        auditionBack.setOnClickListener(this);
        auditionFx = findViewById(R.id.iv_top_fx);
        auditionTl = findViewById(R.id.audition_tl);
        pager = findViewById(R.id.pager);
        auditionServiceLl = findViewById(R.id.audition_service_ll);
        auditionApplyLl = findViewById(R.id.audition_apply_ll);
        auditionFx.setOnClickListener(this);

        tv_dpTV = findViewById(R.id.tv_dpTV);

        auditionServiceLl.setOnClickListener(this);
        auditionApplyLl.setOnClickListener(this);


        bt_stop_or_play = findViewById(R.id.bt_stop_or_play);
        bt_stop_or_play.setOnClickListener(this);
        mLoadPercentView = findViewById(R.id.mLoadPercentView);
        gongjulanTwo = findViewById(R.id.gongjulanTwo);
        mScreenLockBtn = findViewById(R.id.iv_lock);
        mScreenLockBtn.setOnClickListener(this);
        Full = findViewById(R.id.full);
        Full.setOnClickListener(this);
        textbeisu = findViewById(R.id.textbeisu);
        textbeisu.setOnClickListener(this);
        newPlayauth = findViewById(R.id.newPlayauth);
        newPlayauth.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.playauth);
        // The player draws only while the surface exists. The display is detached when the surface
        // is destroyed and reattached with a redraw when it is created again.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(null);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(holder);
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.redraw();
                }
            }
        });


        pauseBtn = findViewById(R.id.pause);
        pauseBtn.setOnClickListener(this);

        auditiodetafg_ivv = findViewById(R.id.auditiodetafg_ivv);

        speedGroup = findViewById(R.id.speedgroup);

        speed75 = findViewById(R.id.speed75);
        speed10 = findViewById(R.id.speed10);
        speed125 = findViewById(R.id.speed125);
        speed15 = findViewById(R.id.speed15);
        speed20 = findViewById(R.id.speed20);
        // Checked before the change listener is attached, so no callback fires for this default.
        speed10.setChecked(true);
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id outside these five leaves speed unchanged. For example, checking speed15
                // sets 1.5 and passes it to the player at once if one exists.
                if (checkedId == R.id.speed125) {
                    speed = 1.25F;
                } else if (checkedId == R.id.speed10) {
                    speed = 1.0F;
                } else if (checkedId == R.id.speed15) {
                    speed = 1.5F;
                } else if (checkedId == R.id.speed20) {
                    speed = 2.0F;
                } else if (checkedId == R.id.speed75) {
                    speed = 0.75F;
                }
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setSpeed(speed);
                }
            }
        });
        Replay = findViewById(R.id.replay);
        Replay.setOnClickListener(this);
        gongjulan = findViewById(R.id.gongjulan);
        positionTxt = findViewById(R.id.currentPosition);
        durationTxt = findViewById(R.id.totalDuration);
        PlayNext = findViewById(R.id.playNext);
        PlayNext.setOnClickListener(this);
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
        progressBar = (SeekBar) this.findViewById(R.id.progress);
        Drawable thumbDrawable = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_info_seekbar_bg_blue);
        Drawable thumbThumbDrawable = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_seekbar_thumb_blue);
        progressBar.setProgressDrawable(thumbDrawable);
        progressBar.setThumb(thumbThumbDrawable);

        // Progress values are milliseconds: sourceVideoPlayerInfo sets the max to the media
        // duration and the progress to the current position, both in ms, and a drag seeks to the
        // progress value as it stands.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the position text here; player-driven updates write it in
                // sourceVideoPlayerInfo.
                if (fromUser) {
                    positionTxt.setText(TimeFormater.formatMs((long) progress));
                    if (mOnSeekListener != null) {
                        mOnSeekListener.onProgressChanged(progress);
                    }
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // isSeekbarTouching marks the drag; the listener callbacks only run when
                // mOnSeekListener has been set.
                AuditionActivity.this.isSeekbarTouching = true;
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekStart(seekBar.getProgress());
                }

            }

            // The seek happens once, on release, to where the thumb was left; releasing at 90000,
            // for example, seeks to 1:30.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.seekTo((long) seekBar.getProgress());
                }

                AuditionActivity.this.isSeekbarTouching = false;
            }
        });
    }

    /**
     * Created on the main thread as a field initializer, so the messages OrientationSensorListener
     * posts are handled on the main thread.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            // 888 is the what code that OrientationSensorListener posts with. arg1 carries the
            // 0-359 angle, or -1 when the tilt was too flat to read.
            if (msg.what == 888) {

                int i = msg.arg1;
                // Angles 46 to 224 change nothing, and neither do the exact bounds 45, 135, 225,
                // 315 and 0 or the unknown -1. Only 226 to 314 turns the screen to landscape, and
                // only 316 to 359 or 1 to 44 turns it to portrait.
                if ((i > 45 && i < 135) || (i > 135 && i < 225)) {

                } else if (i > 225 && i < 315) {
                    System.out.println("切换成横屏");
                    // 切换横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    // Setting both flags to the same value stops OrientationSensorListener from
                    // posting until gravity and the requested orientation part ways again.
                    sensor_flag = false;
                    stretch_flag = false;

                } else if ((i > 315 && i < 360) || (i > 0 && i < 45)) {
                    // 切换为竖屏
                    System.out.println("切换成竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    sensor_flag = true;
                    stretch_flag = true;

                }
            }
        }
    };

    /**
     * Tracks gravity only. It writes sensor_flag from each usable reading and, whenever that
     * matches stretch_flag, registers OrientationSensorListener with sm, which the full-screen tap
     * unregisters. After a manual turn, automatic turning therefore resumes once the device is
     * held the way the screen was turned.
     */
    public class OrientationSensorListener2 implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Squared pull within the screen plane. For a device lying flat, X and Y are near 0
            // and Z is near 9.8, so 0 * 4 < 96 and the reading is skipped.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                // 57.29577957855 is 180 divided by pi, turning atan2's radians into degrees. With
                // values (9.8, 0, z), X = -9.8 and Y = 0, so angle = atan2(0, -9.8) = 180 and
                // orientation = 90 - 180 = -90, which the loop below raises to 270.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                int orientation = (int) (90 - Math.round(angle));
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
                int i = orientation;

                // 270 lands here and marks landscape. A reading of exactly 0, as from an upright
                // device with values (0, 9.8, 0), matches neither branch and keeps the previous
                // sensor_flag.
                if (i > 225 && i < 315) {
                    //切换成横屏
                    sensor_flag = false;
                } else if ((i > 315 && i < 360) || (i > 0 && i < 45)) {
                    sensor_flag = true;
                }

            }
            // 手动切换的方向与重力方向一致时，重新注册自动旋转的监听
            if (stretch_flag == sensor_flag) {
                // Runs on every event while the flags agree, not only when they first come to
                // agree, and also for readings that were too flat to use.
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Drives automatic turning. While sensor_flag and stretch_flag differ, it computes the same
     * 0-359 angle as OrientationSensorListener2 and posts it to the handler given at construction,
     * which is handler2 in initsensor.
     */
    public class OrientationSensorListener implements SensorEventListener {
        /**
         * Can be used as the sensor rotation parameter to indicate that the
         * rotation could not be determined.
         */
        public static final int ORIENTATION_UNKNOWN = -1;
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        //重力加速度
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Equal flags mean the screen already matches gravity, so the reading is dropped. Both
            // flags start true, so nothing is posted until gravity first reads landscape.
            if (sensor_flag != stretch_flag) {
                float[] values = event.values;
                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                float magnitude = X * X + Y * Y;
                // Stays -1 when the reading is too flat, and -1 is still posted; handler2 matches
                // it to no branch.
                int orientation = ORIENTATION_UNKNOWN;
                // Don't trust the angle if the magnitude is small compared to
                // the y value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    orientation = (int) (90 - Math.round(angle));
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }


                }
                // obtainMessage fills what, arg1 and arg2, and sendToTarget queues the message on
                // rotateHandler's looper, so the turn happens there and not inside the sensor
                // callback.
                if (rotateHandler != null) {
                    rotateHandler.obtainMessage(888, orientation, 0)
                            .sendToTarget();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Creates the player from the application context and sets its display modes. Each player
     * callback is routed through a listener class that forwards to a method of this activity, and
     * the network watchdog's listeners are set here too.
     */
    private void initVodPlayer() {
        //直接点播初始化
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(Global.getContext().getApplicationContext());
        mAliyunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
        //填充模式
        mAliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //镜像模式.
        mAliyunVodPlayer.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_NONE);
        //视频准备监听
        mAliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayer.setOnRenderingStartListener(new MyFirstFrameListener(this));
        mAliyunVodPlayer.setOnErrorListener(new MyErrorListener(this));
        //视频播放结束
        mAliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(this));
        //视频drag完成。
        mAliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayer.setOnLoadingStatusListener(new MyOnLoadingListener(this));
        //播放器状态改变。
        mAliyunVodPlayer.setOnStateChangedListener(new MyStateChangedListener(this));

        //播放信息回调 缓冲位置信息。
        mAliyunVodPlayer.setOnInfoListener(new VideoPlayerInfoListener(this));


        //读取缓存配置，更改缓存配置之后需要调用
        PlayerConfig config = mAliyunVodPlayer.getConfig();
        // Values are in milliseconds apart from mNetworkRetryCount; 30000, for example, is a 30 s
        // network timeout.
        config.mNetworkTimeout = 30000;
        config.mNetworkRetryCount = 3;
        config.mMaxDelayTime = 10000;
        config.mMaxBufferDuration = 180000;
        config.mHighBufferDuration = 60000;
        config.mStartBufferDuration = 500;

        mAliyunVodPlayer.setConfig(config);

        /**
         * 网络相关
         */
        mNetWatchdog = new NetWatchdog(Global.getContext());

        /**
         * @brief 判断当前网络状态
         *
         */

        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));


        /**
         * @brief 网络改变时再次重新连接播放器
         */

        mNetWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));


    }


    /**
     * Pauses only in the started or prepared state and leaves the buttons as they are; the network
     * change listener calls it when Wi-Fi gives way to mobile data.
     */
    public void pause() {
        if (mAliyunVodPlayer == null) {
            return;
        }

        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.pause();
        }
    }

    private void reset() {
        isCompleted = false;
        inSeek = false;
        mAliyunVodPlayer = null;
        mCurrentPosition = 0;
        mVideoBufferedPosition = 0;
    }


    /**
     * Toggles between started and paused and swaps the middle button icon and the overlay button
     * to match. Any other state, such as while preparing, does nothing, and exceptions are
     * reported to the crash manager and swallowed.
     */
    private void stopOrPlay() {
        try {
            if (mAliyunVodPlayer != null) {
                if (mPlayerState == IPlayer.started) {
                    mAliyunVodPlayer.pause();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                    bt_stop_or_play.setVisibility(View.VISIBLE);
                } else if (mPlayerState == IPlayer.paused) {
                    mAliyunVodPlayer.start();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                    bt_stop_or_play.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(e);
        }

    }


    /**
     * Shows the toolbar when the first frame renders and posts a hide after 15000 ms. Earlier
     * posted hides are not cancelled, so a 7000 ms hide from a video-area tap can hide it sooner.
     */
    private void onFirstFrameStart() {
        gongjulan.setVisibility(View.VISIBLE);
        isVisible = false;
        if (!isVisible) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    gongjulan.setVisibility(View.GONE);
                    isVisible = true;
                }
            }, 15000);
        }
    }

    /**
     * Loads data[pos]. Out-of-range pos or empty data does nothing. The play auth is asked off the
     * main thread, and its answer prepares the player.
     */
    private void setPlaySource() {
        try {
            // With 3 lessons, for example, pos 3 or -1 skips the request and leaves the current
            // video as it is.
            if (data != null && data.size() > 0 && pos >= 0 && data.size() > pos) {


                // getVideo holds the vid, which goes into the auth request and, on success, into
                // mPlayAuth.
                final String playstreamId = data.get(pos).getVideo();


                mVideoUrl = playstreamId;
                lessonId = data.get(pos).getId();


                Map<String, Object> map = new HashMap<>();
                map.put("vid", playstreamId);

                // A failed request is shown and prepares nothing, so the previous lesson's vid and
                // auth are never played in this one's place. An answer after the screen closed
                // (player released) is dropped.
                HttpClient.getInstance().post(mContext, "https://api.school.example/api/Apibook/playAuth", map, new BaseCallback<PlayAuthBean>(PlayAuthBean.class) {
                    @Override
                    public void onSuccess(PlayAuthBean bean) {
                        if (mAliyunVodPlayer != null) {
                            mPlayAuth.setVid(playstreamId);
                            mPlayAuth.setPlayAuth(bean.getPlayauth());
                            // Preparation starts only from this answer, so between a pick and the
                            // answer the previous video keeps playing.
                            prepareAsync();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        AppToast.showToast(error);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(e);
        }

    }

    /**
     * Hands mPlayAuth to the player and starts preparation. The cover and loading text shown here
     * stay until onLoadingEnd hides them, and preparation ends in MyPrepareListener calling
     * onPrepared.
     */
    private void prepareAsync() {
        if (mPlayAuth != null) {
            mAliyunVodPlayer.setDataSource(mPlayAuth);
            // mAutoPlay starts as true, and onPrepared calls start in either case.
            mAliyunVodPlayer.setAutoPlay(mAutoPlay);
            mAliyunVodPlayer.prepare();
            mLoadPercentView.setVisibility(View.VISIBLE);
            auditiodetafg_ivv.setVisibility(View.VISIBLE);
            mLoadPercentView.setText("视频正在加载中...");
        } else {
            mLoadPercentView.setText("加载错误");
        }
    }

    /**
     * Requires a prior lesson selection, since event is only set in selectPosition. pos advances
     * before any check, so it stays incremented even when the next lesson is out of range or not
     * free. Unbought courses may only play lessons whose is_free is "1".
     */
    public void playNext() {

        // With 3 lessons and pos 2, pos becomes 3, the range check fails and nothing is shown.
        pos = pos + 1;
        if (!event.isBuy()) {
            if (pos < data.size()) {
                if ("1".equals(data.get(pos).getIs_free())) {
                    setPlaySource();
                    AppToast.showToast("下一集！");
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                    bt_stop_or_play.setVisibility(View.GONE);
                    Replay.setVisibility(View.INVISIBLE);
                    PlayNext.setVisibility(View.INVISIBLE);
                    gongjulan.setVisibility(View.VISIBLE);
                } else {
                    AppToast.showToast("请购买后进入我的课程观看");

                }

            }
        } else {
            AppToast.showToast("请进入我的课程观看");
        }
    }

    /**
     * Starts playback and sets mPlayerState to started without waiting for the state callback,
     * then seeks: a normal load resumes at the lesson's saved point, while a replay goes to 1000
     * ms.
     */
    private void onPrepared() {
        mAliyunVodPlayer.start();
        mPlayerState = IPlayer.started;
        String lastDuration;
        int last;
        if (!replay) {
            lastDuration = data.get(pos).getLearned_duration();
            // learned_duration must be a decimal string of whole seconds: "95" seeks to 95000 ms,
            // 1:35 into the lesson, and "0" starts at the beginning.
            last = Integer.parseInt(lastDuration);
            mAliyunVodPlayer.seekTo(last * 1000);
        } else {
            mAliyunVodPlayer.seekTo(1000);
            replay = false;
        }
        // Stored for sourceVideoPlayerInfo, which takes the seek bar max and the duration text
        // from it.
        mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
    }


    private void onSeekComplete() {

    }


    public void reTry() {
        isCompleted = false;
        inSeek = false;
    }


    /**
     * Shows both toolbars with the play icon and marks isCompleted; whether replay and next appear
     * depends on whether this is the last lesson.
     */
    private void onCompletion() {
        bt_stop_or_play.setVisibility(View.GONE);
        gongjulan.setVisibility(View.VISIBLE);
        gongjulanTwo.setVisibility(View.VISIBLE);
        isVisible = true;
        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
        AppToast.showToast("播放结束！");
        Replay.setVisibility(View.VISIBLE);

        // With 3 lessons, pos 2 is last, so replay and next are both hidden; pos 0 or 1 shows
        // both.
        if (pos == data.size() - 1) {
            Replay.setVisibility(View.GONE);
            PlayNext.setVisibility(View.GONE);
        } else {
            PlayNext.setVisibility(View.VISIBLE);
            Replay.setVisibility(View.VISIBLE);
        }
        isCompleted = true;
    }


    private void onWifiTo4G() {
        //切换到4g网络时暂停播放
        pause();
    }


    /**
     * Shows the player's error message in the loading text over the cover; nothing is retried
     * here.
     */
    public void error(ErrorInfo errorInfo) {

        mLoadPercentView.setVisibility(View.VISIBLE);
        auditiodetafg_ivv.setVisibility(View.VISIBLE);
        mLoadPercentView.setText(errorInfo.getMsg());
    }

    private void sourceVideoPlayerStateChanged(int state) {
        // Every player state change lands here through MyStateChangedListener, and the gating
        // checks in pause, stopOrPlay and savePlayerState read it.
        mPlayerState = state;
    }

    /**
     * 更新缓冲位置、当前播放位置和总时长
     *
     * @param VodPlayerInfo
     */
    private void sourceVideoPlayerInfo(InfoBean VodPlayerInfo) {
        // BufferedPosition feeds the secondary track, and CurrentPosition feeds the thumb and the
        // position text. Both extra values are milliseconds cast to int, which holds for media
        // shorter than about 24 days.
        if (VodPlayerInfo.getCode() == InfoCode.BufferedPosition) {
            mVideoBufferedPosition = VodPlayerInfo.getExtraValue();
            progressBar.setSecondaryProgress((int) mVideoBufferedPosition);
        }

        if (VodPlayerInfo.getCode() == InfoCode.CurrentPosition) {

            mCurrentPosition = VodPlayerInfo.getExtraValue();
            progressBar.setProgress((int) mCurrentPosition);
            positionTxt.setText(TimeFormater.formatMs(mCurrentPosition));
        }

        // The max is set again on every info event. Before onPrepared stores the media info, both
        // max and total show 0; a 10-minute lesson then gets max 600000.
        if (mAliyunMediaInfo != null) {
            durationTxt.setText(TimeFormater.formatMs(mAliyunMediaInfo.getDuration()));
            progressBar.setMax(mAliyunMediaInfo.getDuration());

        } else {
            durationTxt.setText(TimeFormater.formatMs(0L));
            progressBar.setMax(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //activtivy进行后台，暂停播放
        savePlayerState();
    }

    /**
     * Activity被切换到后台，保存播放器暂停状态
     */
    private void savePlayerState() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        // Like pause, but it also shows the overlay button and the play icon so the paused state
        // is visible on return. The share, service and enroll taps call it before leaving.
        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.pause();
            bt_stop_or_play.setVisibility(View.VISIBLE);
            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
        }
    }


    private void initOrientationWatchdog() {
        Context context = Global.getContext();
        mOrientationWatchDog = new OrientationWatchDog(context);
        mOrientationWatchDog.setOnOrientationListener(new InnerOrientationListener(this));
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.startWatch();
        }
        if (!stretch_flag) {
            int flag = fl_layout.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flag |= fl_layout.SYSTEM_UI_FLAG_FULLSCREEN;
            fl_layout.setSystemUiVisibility(flag);
        }
    }

    /**
     * 监听屏幕方向变化，重力感应处理
     */
    private static class InnerOrientationListener implements OrientationWatchDog.OnOrientationListener {
        private WeakReference<AuditionActivity> playerViewWeakReference;

        public InnerOrientationListener(AuditionActivity playerView) {
            playerViewWeakReference = new WeakReference<>(playerView);
        }

        @Override
        public void changedToLandForwardScape(final boolean isCanFull) {
            AuditionActivity playerView = playerViewWeakReference.get();
            if (playerView == null) {
                return;
            }

            if (!isCanFull) {
                return;
            }
            playerView.enterFullScreen();

        }

        @Override
        public void changedToPortrait(final boolean isCanFull) {
            AuditionActivity playerView = playerViewWeakReference.get();
            if (playerView == null) {
                return;
            }
            if (!isCanFull) {
                return;
            }

            playerView.exitFullScreen();
        }

        @Override
        public void changedToLandReverseScape(final boolean isCanFull) {
            AuditionActivity playerView = playerViewWeakReference.get();
            if (playerView == null) {
                return;
            }

            if (!isCanFull) {
                return;
            }

            playerView.enterFullScreen();

        }

    }

    private void enterFullScreen() {
        //做全屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flag = fl_layout.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flag |= fl_layout.SYSTEM_UI_FLAG_FULLSCREEN;
        fl_layout.setSystemUiVisibility(flag);
        ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stretch_flag = false;


    }

    /**
     * Returns to the small player: sensor-bound portrait, the window full-screen flag cleared, the
     * system bars shown, and a frame height of 9/16 of the screen width, so 1080 px wide gives 607
     * px. stretch_flag true then marks portrait for onBackPressed and onConfigurationChanged.
     */
    private void exitFullScreen() {
        //退出全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flag = fl_layout.SYSTEM_UI_FLAG_VISIBLE;
        fl_layout.setSystemUiVisibility(flag);
        ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16.0f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stretch_flag = true;
    }

    @Override
    public void onBackPressed() {
        // In landscape (stretch_flag false), back leaves full screen instead of closing the page,
        // and a second back then closes it.
        if (stretch_flag) {
            super.onBackPressed();
        } else {
            exitFullScreen();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.iv_top_fx://分享
                // The share screen gets a link, title, text and image built from infoBean, so
                // sharing is refused while the course id is empty, for example before lazyLoad has
                // succeeded.
                savePlayerState();
                Intent intent = new Intent(mContext, ShareDialog.class);
                if (infoBean != null && infoBean.getId() != null && infoBean.getId().length() > 0) {
                    intent.putExtra("url", "https://www.school.example/package/show/id/" + infoBean.getId() + ".html");
                    intent.putExtra("title", "示例课堂 - " + infoBean.getName());
                    intent.putExtra("text", "我在示例课堂学习" + infoBean.getName() + "，快来试听吧！");
                    intent.putExtra("img", infoBean.getImg());
                    mContext.startActivity(intent);
                    overridePendingTransition(R.anim.dialog_push_up_in, R.anim.dialog_push_up_out);
                } else {
                    AppToast.showToast("套餐id为空,分享失败!");
                }
                break;

            case R.id.audition_service_ll://客服
                savePlayerState();
                mContext.startActivity(new Intent(mContext, KFActivity.class));
                break;
            case R.id.audition_apply_ll://报名
                savePlayerState();
                // Without a token the enroll tap opens login. With one, a course whose button show
                // labelled for study opens the course list, and any other label creates an order
                // with type 2.
                if (!TextUtils.isEmpty(App.getToken())) {
                    if (tv_price.getText().equals("去学习")) {
                        App.startActivity(mContext, MyCourseActivity.class);
                    } else {
                        addToCart(2);
                    }

                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            // Until a lesson is chosen, a tap hands off to the fragment's playFirst. Once one is,
            // every tap toggles pause and play.
            case R.id.bt_stop_or_play:
                if (first) {
                    first = false;
                    auditionFragment.playFirst();
                } else {
                    stopOrPlay();
                }

                break;
            case R.id.full:
                try {
                    // Removing OrientationSensorListener keeps gravity from undoing the manual
                    // turn. stretch_flag is then flipped and 0 (landscape) or 1 (portrait)
                    // requested, and OrientationSensorListener2 re-registers the listener once
                    // gravity agrees with the new stretch_flag.
                    sm.unregisterListener(listener);
                    if (stretch_flag) {
                        stretch_flag = false;
                        setRequestedOrientation(0);
                    } else {
                        stretch_flag = true;
                        setRequestedOrientation(1);
                    }
                } catch (Exception e) {
                    PgyCrashManager.reportCaughtException(e);
                }
                break;
            case R.id.pause:
                stopOrPlay();
                break;
            case R.id.replay:
                // replay is set before setPlaySource so that onPrepared, reached after the auth
                // answer, seeks to 1000 ms instead of the saved position; reloading goes through a
                // new auth request for the same pos.
                replay = true;
                if (replay) {
                    setPlaySource();
                }

                AppToast.showToast("重播！");
                pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                bt_stop_or_play.setVisibility(View.GONE);
                gongjulanTwo.setVisibility(View.GONE);
                gongjulan.setVisibility(View.VISIBLE);
                break;
            case R.id.playNext:
                playNext();
                break;
            case R.id.newPlayauth:
                // A tap on the video area toggles playback like stopOrPlay, and also shows the
                // toolbar and posts its hide after 7000 ms.
                if (mAliyunVodPlayer != null) {
                    if (mPlayerState == IPlayer.started) {
                        gongjulan.setVisibility(View.VISIBLE);
                        mAliyunVodPlayer.pause();
                        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                        bt_stop_or_play.setVisibility(View.VISIBLE);
                        isVisible = false;
                        if (!isVisible) {

                            new Handler().postDelayed(new Runnable() {

                                public void run() {

                                    gongjulan.setVisibility(View.GONE);

                                    isVisible = true;

                                }

                            }, 7000);

                        }

                    }
                    if (mPlayerState == IPlayer.paused) {
                        gongjulan.setVisibility(View.VISIBLE);
                        mAliyunVodPlayer.start();
                        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                        bt_stop_or_play.setVisibility(View.GONE);
                        isVisible = false;
                        if (!isVisible) {

                            new Handler().postDelayed(new Runnable() {

                                public void run() {

                                    gongjulan.setVisibility(View.GONE);

                                    isVisible = true;

                                }

                            }, 7000);

                        }
                    }
                }
                break;
            case R.id.textbeisu:

                // Shows or hides all five speed buttons together. Hidden ones are INVISIBLE rather
                // than GONE, so they keep their space in the layout.
                if (!flag) {

                    speed75.setVisibility(View.VISIBLE);
                    speed10.setVisibility(View.VISIBLE);
                    speed125.setVisibility(View.VISIBLE);
                    speed15.setVisibility(View.VISIBLE);
                    speed20.setVisibility(View.VISIBLE);

                    flag = true;

                } else if (flag) {

                    speed75.setVisibility(View.INVISIBLE);
                    speed10.setVisibility(View.INVISIBLE);
                    speed125.setVisibility(View.INVISIBLE);
                    speed15.setVisibility(View.INVISIBLE);
                    speed20.setVisibility(View.INVISIBLE);

                    flag = false;

                }
                break;
            case R.id.iv_lock:
                // Locking stops the orientation watchdog, when one exists, and pins the current
                // orientation with SCREEN_ORIENTATION_LOCKED; the icon always shows the new state.
                if (mIsFullScreenLocked) {
                    mScreenLockBtn
                            .setImageDrawable(getResources().getDrawable(R.drawable.unlock));
                    if (mOrientationWatchDog != null) {
                        mOrientationWatchDog.startWatch();
                    }
                    mIsFullScreenLocked = false;
                } else {
                    mScreenLockBtn
                            .setImageDrawable(getResources().getDrawable(R.drawable.lock));
                    if (mOrientationWatchDog != null) {
                        mOrientationWatchDog.stopWatch();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    mIsFullScreenLocked = true;
                }
                break;

        }
    }

    /**
     * True until the first overlay-button tap or the first lesson pick; while it is true, the
     * overlay button asks the lesson fragment to play its first lesson.
     */
    boolean first = true;

    /**
     * 创建订单
     *
     * @param type 2 立即购买
     */
    private void addToCart(final int type) {
        id = getIntent().getStringExtra("packagecalssid");
        target_type = getIntent().getStringExtra("target_type");
        // Both extras are read again here instead of being reused from lazyLoad, and a missing one
        // stops before any request.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(target_type)) {
            AppToast.showToast("订单创建失败");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", target_type);
        map.put("token", App.getToken());

        HttpClient.getInstance().post(this, "https://api.school.example/api/order/create", map, new BaseCallback<OrderEntiy>(OrderEntiy.class) {
            @Override
            public void onSuccess(OrderEntiy entiy) {
                // Only type 2 opens the order confirmation, passing the created order under
                // "order"; any other type creates the order and shows nothing.
                if (type == 2) {
                    Intent intent = new Intent(AuditionActivity.this, NetworkConfirmOrderActivity.class);
                    intent.putExtra("orderTpye", "0");
                    intent.putExtra("order", entiy);
                    AuditionActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                AppToast.showToast(error);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the course with all its lessons and hands the result to show for this screen and to
     * EventBus as a sticky event, so a subscriber registering later still receives it. A non-200
     * code is dropped without a message, while a transport error shows the throwable's message.
     */
    public void lazyLoad() {
        id = getIntent().getStringExtra("packagecalssid");
        target_type = getIntent().getStringExtra("target_type");

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", target_type);
        map.put("classId", "all");//需要返回全部数据则传递all

        // The token is added only when one exists; a guest request goes without it.
        if (!TextUtils.isEmpty(App.getToken())) {
            map.put("token", App.getToken());
        }

        APIUtils.sendGet(Url.jointUrl("https://api.school.example/api/course/show", map), this, AuditionClassEntity.class, new com.valrelia.api.Callback<AuditionClassEntity>() {
            @Override
            public void onSuccess(AuditionClassEntity entity) {
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        infoBean = entity.getData().getInfo();
                        EventBus.getDefault().postSticky(entity);
                        show(infoBean);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppToast.showToast(throwable.getMessage());
            }
        });
    }


    /**
     * When is_buy is "0", the label shows the enroll text with the price, so a price of 199 ends
     * in ￥199. Any other value shows the study label that the enroll tap tests for, and the cover
     * is loaded with full disk caching and the error drawable on failure.
     */
    private void show(AuditionClassEntity.DataBean.InfoBean bean) {
        if (bean != null) {
            Glide.with(this).load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.error)
                    .into(auditiodetafgIvv);

            if (bean.getIs_buy().equals("0")) {
                tv_price.setText("立即报名 ￥" + bean.getPrice());
            } else {
                tv_price.setText("去学习");
            }
        } else {
            AppToast.showToast("暂无数据！");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }


    @Override
    public void onDestroy() {
        // Stops and then releases the player before nulling it, and undoes the sensor and EventBus
        // registrations made in onCreate, which all of these calls rely on having run.
        mAliyunVodPlayer.stop();
        //释放视频播放器
        mAliyunVodPlayer.release();
        surfaceView = null;
        mAliyunVodPlayer = null;
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        EventBus.getDefault().unregister(this);
        mGestureDialogManager = null;
        super.onDestroy();
    }

    /**
     * The layout is chosen from stretch_flag, not from newConfig. Portrait sizes the frame to 9/16
     * of the width, so 720 px wide gives 405 px, and hides the title; landscape fills the screen,
     * hides the system bars, pads the toolbar by 18 px and shows the current lesson's name.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (stretch_flag) {
            QFull = false;
            gongjulan.setPadding(0, 0, 0, 0);

            tv_dpTV.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flag = fl_layout.SYSTEM_UI_FLAG_VISIBLE;
            fl_layout.setSystemUiVisibility(flag);
            ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
            layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16.0f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            QFull = true;
            gongjulan.setPadding(18, 0, 18, 18);
            // The name comes from data[pos], so with no lesson picked yet the title stays hidden.
            if (data != null && data.size() > 0) {
                tv_dpTV.setText(data.get(pos).getName());
                tv_dpTV.setVisibility(View.VISIBLE);
            } else {
                tv_dpTV.setVisibility(View.GONE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flag = fl_layout.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flag |= fl_layout.SYSTEM_UI_FLAG_FULLSCREEN;
            fl_layout.setSystemUiVisibility(flag);
            ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.onConfigurationChanged(newConfig);

    }

    private String lessonId;

    /**
     * Registers two listeners on the accelerometer at the UI rate. OrientationSensorListener posts
     * angles to handler2 to turn the screen, and OrientationSensorListener2 only tracks
     * sensor_flag and re-registers the first after a manual turn.
     */
    private void initsensor() {
        sm = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // 得到重力传感器
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 创建重力传感器的监听器的对象
        listener = new OrientationSensorListener(handler2);

        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);


        sm1 = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // 得到重力传感器
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 创建重力传感器的监听器的对象
        listener1 = new OrientationSensorListener2();

        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Forwards every info event to sourceVideoPlayerInfo for progress and buffer updates. A
     * NetworkRetry event also reloads the source and shows a retry message over the cover.
     */
    private class VideoPlayerInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public VideoPlayerInfoListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onInfo(InfoBean infoBean) {


            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.sourceVideoPlayerInfo(infoBean);
            }
            // 网络重试时重新加载
            if (infoBean.getCode() == InfoCode.NetworkRetry) {
                // This branch uses the enclosing activity's fields directly rather than the weak
                // reference.
                mAliyunVodPlayer.reload();

                gongjulan.setVisibility(View.GONE);
                mLoadPercentView.setVisibility(View.VISIBLE);
                auditiodetafg_ivv.setVisibility(View.VISIBLE);


                mLoadPercentView.setText("加载重试!");
            }
        }
    }

    private class MyStateChangedListener implements IPlayer.OnStateChangedListener {


        private WeakReference<AuditionActivity> weakReference;

        public MyStateChangedListener(AuditionActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStateChanged(int i) {
            AuditionActivity activity = weakReference.get();
            if (activity != null) {
                activity.sourceVideoPlayerStateChanged(i);
            }


        }
    }

    /**
     * Loading begin and progress show the cover and a percentage, so 40 ends the text in "40 %".
     * Loading end hides both, which is what clears the overlay that prepareAsync shows.
     */
    private class MyOnLoadingListener implements IPlayer.OnLoadingStatusListener {

        private WeakReference<AuditionActivity> activityWeakReference;

        public MyOnLoadingListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onLoadingBegin() {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                mLoadPercentView.setVisibility(View.VISIBLE);
                auditiodetafg_ivv.setVisibility(View.VISIBLE);
                mLoadPercentView.setText("视频正在加载中...");
            }

        }


        @Override
        public void onLoadingProgress(int percent, float kbps) {

            mLoadPercentView.setVisibility(View.VISIBLE);
            auditiodetafg_ivv.setVisibility(View.VISIBLE);
            mLoadPercentView.setText("视频正在加载中..." + percent + " %");
        }

        @Override
        public void onLoadingEnd() {
            mLoadPercentView.setVisibility(View.GONE);
            auditiodetafg_ivv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity weakly and does nothing once it has been collected; like the completion,
     * error, first-frame and prepare listeners below, it only forwards the player's callback to
     * the matching private method.
     */
    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public MySeekCompleteListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public MyCompletionListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }

        }
    }

    private static class MyErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public MyErrorListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onError(ErrorInfo errorInfo) {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.error(errorInfo);
            }
        }
    }

    private static class MyFirstFrameListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public MyFirstFrameListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onRenderingStart() {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();

            }
        }

    }


    private class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        public MyNetConnectedListener(AuditionActivity player) {


        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onNetUnConnected();
            }
        }
    }

    /**
     * Of the network changes, only Wi-Fi to mobile data acts, by pausing; switching back or losing
     * the connection does nothing here.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<AuditionActivity> viewWeakReference;

        public MyNetChangeListener(AuditionActivity player) {
            viewWeakReference = new WeakReference<>(player);
        }

        @Override
        public void onWifiTo4G() {
            AuditionActivity player = viewWeakReference.get();
            if (player != null) {
                player.onWifiTo4G();
            }

        }

        @Override
        public void on4GToWifi() {
            //移动网络切换到wifi网络。

        }

        @Override
        public void onNetDisconnected() {

        }
    }

    /**
     * Preparation completes here and leads to onPrepared, which starts playback and seeks to the
     * saved or replay position.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<AuditionActivity> activityWeakReference;

        public MyPrepareListener(AuditionActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onPrepared() {
            AuditionActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }
}
