/*
 * Plays a course's lessons in order with the AliPlayer SDK, and lets the user pick lessons, change
 * speed, seek, write notes and queue lessons for download. The lesson list, starting index and
 * course details arrive as a sticky CoursePlayEvent; onCreate registers for it, builds the list
 * and header, then creates the player and loads data.get(pos). A lesson with a local path plays
 * from that file through urlSource; otherwise its vid is exchanged over HTTP for a play-auth and
 * played through mPlayAuth, and prepareAsync chooses between them by the value of localPath.
 * Player callbacks come through small listener classes that forward to private methods, and these
 * keep mPlayerState, the positions and the controls in step. Two accelerometer listeners, the
 * full-screen button and back share the flags stretch_flag and sensor_flag to switch between
 * portrait and landscape. For a bought course, learned progress is saved and reported when the
 * user moves to another lesson or leaves with back.
 */
package com.valrelia.moudule.problem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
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
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.open.utils.Global;
import com.valrelia.R;
import com.valrelia.adapter.CourseTableAdapter;
import com.valrelia.aliplayer.utils.NetWatchdog;
import com.valrelia.aliplayer.utils.OrientationWatchDog;
import com.valrelia.aliplayer.utils.ScreenUtils;
import com.valrelia.aliplayer.utils.TimeFormater;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.dao.db.LessonDao;
import com.valrelia.entity.CommonBean;
import com.valrelia.entity.LessonsBean;
import com.valrelia.entity.PlayAuthBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.error.ErrorActivity;
import com.valrelia.moudule.problem.fragment.CacheActivity;
import com.valrelia.utlis.AppToast;
import com.valrelia.utlis.GsonBinder;
import com.valrelia.view.Dialog.WriteNotesDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursePlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the last state code from MyStateChangedListener (IPlayer constants such as started,
     * paused, prepared or idle), and onPrepared also sets it to started. stopOrPlay, pause,
     * savePlayerState, the centre button and the mobile-data dialog all branch on it, so it has to
     * follow the real player state.
     */
    private int mPlayerState = 0; //播放器状态

    //UI控件
    private FrameLayout fl_layout;
    private SurfaceView surfaceView;
    ImageView bt_stop_or_play;
    private ImageView ivReplay;
    private ImageView ivPlayNext;
    private LinearLayout llFull;//全屏
    private TextView tv_dpTV;
    private TextView textbeisu;
    private SeekBar progressBar;

    private TextView positionTxt, durationTxt;//正在播放时间
    private TextView mLoadPercentView;//加载百分比
    private LinearLayout rl_bootom;// 底部布局
    private LinearLayout gongjulan;
    private LinearLayout gongjulanTwo;
    private ImageView pauseBtn;
    private LinearLayout iv_top_left;//返回
    private RelativeLayout newPlayauth;
    private TextView tv_run_lamp;//跑马灯

    private TextView tvTitle;//标题
    private TextView tvSpeaker;//主讲人
    private TextView tvClassHour;//课时
    private ImageView mScreenLockBtn;//屏幕锁，不可使用哦


    private RecyclerView rvCourseTable;
    private ImageView auditiodetafg_ivv;


    /**
     * Id of the lesson last set by setPlaySource or upLearnProgress; the notes dialog receives it.
     */
    private String lessonId;//课程id

    public CourseTableAdapter mAdapter;//播放列表RV最新Adapter
    /**
     * Stays null if no sticky event was delivered. refreshUi, the list clicks, downloads and the
     * cache button check it first, but upLearnProgress reads event.isBuy() without a check, so
     * progress reporting expects the event to be present.
     */
    private CoursePlayEvent event;//课程列表实体类，包含课程id,包含课程信息
    private Dialog builder;//4G弹窗Dialog
    private String title;//正在学习课程标题

    private SensorManager sm, sm1;//重力传感器
    private Sensor sensor, sensor1;//重力传感器
    private OrientationSensorListener listener;
    private OrientationSensorListener2 listener1;

    private RadioGroup speedGroup;
    private RadioButton speed125, speed10, speed15, speed20, speed75;
    private TextView qx, plxz;
    public boolean record_flag;


    private AliPlayer mAliyunVodPlayer;


    /**
     * Set by the replay button and read once by onPrepared, which then seeks to 1 s instead of the
     * saved position and clears it.
     */
    private boolean replay = false;//重播
    private boolean isCompleted = false;//是否播放完成


    /**
     * Filled with the vid and play-auth in the HTTP success callback of setPlaySource;
     * prepareAsync plays it whenever it is passed the empty literal.
     */
    private VidAuth mPlayAuth = new VidAuth();//Vid+PlayAuth播放源
    /**
     * Points at the current lesson's local file; initVodPlayer and setPlaySource set its uri
     * before preparing.
     */
    private UrlSource urlSource = new UrlSource();//本地路径播放源
    private boolean isFullScreen = false;//横竖屏标志位；

    //控制栏显示标志
    private boolean isVisible = true;
    /**
     * Toggled by the speed label; true while the five speed buttons are visible.
     */
    private boolean speedButtonsShown = false;
    private NetWatchdog mNetWatchdog = null;//网络事件监听器
    private NetWatchdog.NetConnectedListener mNetConnectedListener = null;
    private MediaInfo mAliyunMediaInfo = null;
    private OrientationWatchDog mOrientationWatchDog = null;
    /**
     * True while the layout is portrait and false in landscape. The full button, back and
     * orientationHandler flip it, and onConfigurationChanged reads it to choose the layout.
     */
    private boolean stretch_flag = true;//横竖屏标志位；
    private OnSeekListener mOnSeekListener = null;
    /**
     * Empty while the current lesson streams through vid and play-auth, otherwise the lesson's
     * file path. onNoNetwork compares it with the "" literal to decide whether a dropped network
     * matters.
     */
    private String localPath = "";


    /**
     * Lessons from the sticky event in playing order; pos indexes it, and each lesson's isCheck
     * flag decides what the batch download takes.
     */
    private List<LessonsBean> data = new ArrayList<>();
    /**
     * Index of the current lesson in data. setPlaySource and upLearnProgress close the screen and
     * open ErrorActivity when it falls outside 0..size-1.
     */
    private int pos = 0;
    /**
     * Count of lessons found checked by the last batch download press; the per-row download button
     * also increments it.
     */
    private int number = 0;
    private List<LessonsBean> downloadData = new ArrayList<>();

    private long mVideoBufferedPosition = 0;//当前缓冲位置
    private long mCurrentPosition = 0;//当前播放位置
    /**
     * Last rate chosen in the radio group; it is applied to the player at the moment of selection.
     */
    private float speed = 1.0f;

    /**
     * Passed to setAutoPlay before every prepare; onNoNetwork sets it back to true before
     * restarting a local file.
     */
    public boolean mAutoPlay = true;


    //根据Context上下文创建一个AliyunDownloadManager对象
    private AliyunDownloadManager downloadManager = AliyunDownloadManager.getInstance(Global.getContext());


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Only message 1 is handled, and it is sent by the batch download button.
     */
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Background thread, because downloadVideo makes a blocking HTTP call per checked
                // lesson.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // isCheck is read when the thread runs, not when the button was pressed,
                        // so the flags at that moment decide which lessons are downloaded.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getIsCheck() == 1) {
                                downloadVideo(data.get(i));
                            }
                        }
                    }
                }.start();

            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The event is posted as sticky before the screen starts, so it is still pending when onCreate
     * registers with EventBus and is then delivered to handEvent.
     */
    public static void startAction(CoursePlayEvent event, Context context) {
        EventBus.getDefault().postSticky(event);
        context.startActivity(new Intent(context, CoursePlayActivity.class));

    }

    //接收并处理事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void handEvent(CoursePlayEvent event) {
        // Keeps the start index and appends the lessons; the event itself is kept for the course
        // name, teachers, purchase state and lesson count.
        pos = event.getPos();
        data.addAll(event.getData());
        this.event = event;

    }

    @Override
    protected int getContentView() {
        return R.layout.course_play_activity;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PgyCrashManager.register();

        // Registering delivers the pending sticky CoursePlayEvent to handEvent on the main thread,
        // which fills pos, data and event before the steps below read them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Replaces the default thread policy with one that only detects network use. With no
        // penalty set, the builder only logs. The play-auth requests run off the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
        StrictMode.setThreadPolicy(policy);

        // Order matters. initEvent needs event and pos from the sticky delivery above, and it uses
        // rvCourseTable, ivReplay and iv_top_left from initView. refreshUi fills the header, and
        // initVodPlayer then starts loading data.get(pos).
        initEvent();

        refreshUi();
        initVodPlayer();
        // Keeps the display on while this window is showing, so a long lesson is not cut off by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //监听传感器
        initsensor();


    }

    //初始化UI
    @Override
    protected void initView() {

        // Binds the views and routes their clicks to onClick. The player does not exist yet, so
        // each callback below that touches it checks for null.
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);

        bt_stop_or_play = (ImageView) findViewById(R.id.bt_stop_or_play);
        bt_stop_or_play.setOnClickListener(this);

        mLoadPercentView = (TextView) findViewById(R.id.mLoadPercentView);
        gongjulanTwo = (LinearLayout) findViewById(R.id.gongjulanTwo);
        mScreenLockBtn = (ImageView) findViewById(R.id.iv_lock);
        mScreenLockBtn.setOnClickListener(this);

        llFull = (LinearLayout) findViewById(R.id.full);
        llFull.setOnClickListener(this);

        textbeisu = (TextView) findViewById(R.id.textbeisu);
        textbeisu.setOnClickListener(this);

        newPlayauth = (RelativeLayout) findViewById(R.id.newPlayauth);
        newPlayauth.setOnClickListener(this);

        iv_top_left = (LinearLayout) findViewById(R.id.iv_top_left);
        iv_top_left.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSpeaker = (TextView) findViewById(R.id.tv_speaker);
        tvClassHour = (TextView) findViewById(R.id.tv_class_hour);
        tv_dpTV = (TextView) findViewById(R.id.tv_dpTV);

        rvCourseTable = (RecyclerView) findViewById(R.id.rv_course_table);
        surfaceView = (SurfaceView) findViewById(R.id.playauth);

        pauseBtn = (ImageView) findViewById(R.id.pause);
        pauseBtn.setOnClickListener(this);

        tv_run_lamp = (TextView) findViewById(R.id.tv_run_lamp);

        qx = (TextView) findViewById(R.id.iv_qx);
        plxz = (TextView) findViewById(R.id.iv_xz);
        qx.setOnClickListener(this);
        plxz.setOnClickListener(this);

        //添加笔记
        findViewById(R.id.ll_edit_content).setOnClickListener(this);

        findViewById(R.id.ll_download).setOnClickListener(this);


        auditiodetafg_ivv = (ImageView) findViewById(R.id.auditiodetafg_ivv);

        //倍数点击选择
        speedGroup = (RadioGroup) findViewById(R.id.speedgroup);
        speed75 = (RadioButton) findViewById(R.id.speed75);
        speed10 = (RadioButton) findViewById(R.id.speed10);
        speed125 = (RadioButton) findViewById(R.id.speed125);
        speed15 = (RadioButton) findViewById(R.id.speed15);
        speed20 = (RadioButton) findViewById(R.id.speed20);
        // Checked before the listener below is attached, so no setSpeed call results; it matches
        // the 1.0f default of speed.
        speed10.setChecked(true);
        //倍数选择
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to a rate, for example speed15 to 1.5f. An unknown id
                // leaves speed unchanged, and the rate reaches the player only if one exists.
                if (checkedId == R.id.speed125) {
                    speed = 1.25f;
                } else if (checkedId == R.id.speed10) {
                    speed = 1.0f;
                } else if (checkedId == R.id.speed15) {
                    speed = 1.5f;
                } else if (checkedId == R.id.speed20) {
                    speed = 2.0f;
                } else if (checkedId == R.id.speed75) {
                    speed = 0.75f;
                }
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setSpeed(speed);
                }
            }
        });
        //重播
        ivReplay = (ImageView) findViewById(R.id.replay);
        ivReplay.setOnClickListener(this);

        gongjulan = (LinearLayout) findViewById(R.id.gongjulan);

        positionTxt = (TextView) findViewById(R.id.currentPosition);
        durationTxt = (TextView) findViewById(R.id.totalDuration);

        ivPlayNext = (ImageView) findViewById(R.id.playNext);
        ivPlayNext.setOnClickListener(this);
        rl_bootom = (LinearLayout) findViewById(R.id.rl_bootom);
        progressBar = (SeekBar) findViewById(R.id.progress);

        Drawable drawable = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_info_seekbar_bg_blue);
        Drawable thumb = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_seekbar_thumb_blue);
        progressBar.setProgressDrawable(drawable);
        progressBar.setThumb(thumb);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                // Only drags by the user update the time label and the seek listener; progress set
                // by sourceVideoPlayerInfo arrives with byUser false. Progress is in milliseconds
                // because the bar's max is the media duration, so 90000 means 90 s into the
                // lesson.
                if (byUser) {
                    positionTxt.setText(TimeFormater.formatMs(progress));
                    if (mOnSeekListener != null) {
                        mOnSeekListener.onProgressChanged(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks once, when the finger lifts, not on every move of the thumb.
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //释放surface
                if (mAliyunVodPlayer != null) {
                    // Detaching the display when the surface goes away keeps the player from
                    // drawing into a released surface; surfaceCreated attaches the new holder
                    // again.
                    mAliyunVodPlayer.setDisplay(null);
                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) {
                    // Reattaches the player whenever the surface is recreated and asks it to
                    // redraw the current frame.
                    mAliyunVodPlayer.setDisplay(holder);
                    mAliyunVodPlayer.redraw();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //如果切换分辨率，或者置换了surface，需要重新设置给player
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.redraw();
                }
            }
        });

    }

    /**
     * Creates the player with the application context, attaches the listeners, starts the network
     * watchdog and sets buffering, then loads data.get(pos). Off WiFi, a streamed lesson first
     * asks for confirmation through on4G while a downloaded lesson plays straight from its file;
     * on WiFi, setPlaySource handles both kinds.
     */
    private void initVodPlayer() {
        //创建player对象
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(Global.getContext().getApplicationContext());
        mAliyunVodPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
        mAliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        mAliyunVodPlayer.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_NONE);
        //设置准备成功监听
        mAliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(this));
        // 第一帧渲染回调监听

        mAliyunVodPlayer.setOnRenderingStartListener(new MyFirstFrameListener(this));
        //错误监听
        mAliyunVodPlayer.setOnErrorListener(new MyErrorListener(this));
        //视频播放结束监听
        mAliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(this));
        //Seek结束回调监听
        mAliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayer.setOnLoadingStatusListener(new MyOnLoadingListener(this));
        mAliyunVodPlayer.setOnStateChangedListener(new MyStateChangedListener(this));
        mAliyunVodPlayer.setOnInfoListener(new VideoPlayerInfoListener(this));

        // The watchdog reports WiFi-to-mobile switches and disconnects to MyNetChangeListener
        // until onDestroy stops it.
        mNetWatchdog = new NetWatchdog(Global.getContext());
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchdog.startWatch();
        // getConfig returns the current settings object; it is edited field by field and written
        // back with setConfig.
        PlayerConfig config = mAliyunVodPlayer.getConfig();
//网络超时时间，单位ms
        config.mNetworkTimeout = 30000;
//网络重试次数
        config.mNetworkRetryCount = 3;
//最大延迟，单位ms
        config.mMaxDelayTime = 10000;
//最大缓冲区时长，单位ms。播放器每次最多加载这么长时间的缓冲数据
        config.mMaxBufferDuration = 300000;
//高缓时长。当网络不好导致加载数据时，如果加载的缓冲时长到达这个值，结束加载状态。
        config.mHighBufferDuration = 60000;
//起播缓冲区时长。为了保证秒开体验，播放器开始起播的缓冲区时长。
        config.mStartBufferDuration = 500;
        mAliyunVodPlayer.setConfig(config);

        // Nothing is loaded when the event brought no lessons.
        if (data != null && data.size() > 0) {
            if (!NetWatchdog.isWifi(this)) {
                // Without a local file the lesson has to stream, so the user confirms mobile data
                // use before anything is prepared.
                if (data.get(pos).getPath() == null || data.get(pos).getPath().length() == 0) {
                    on4G();
                } else {
                    // A downloaded lesson needs no network, so it is prepared directly from its
                    // file path.
                    localPath = data.get(pos).getPath();
                    urlSource.setUri(data.get(pos).getPath());
                    if (urlSource != null && localPath != null && localPath.length() != 0) {
                        mAliyunVodPlayer.setDataSource(urlSource);
                        mAliyunVodPlayer.setAutoPlay(mAutoPlay);
                        mAliyunVodPlayer.prepare();
                    }
                }
            } else {
                setPlaySource();
            }
        }
    }


    //UI更新事件
    @Override
    public void onClick(View view) {
        // Dispatches each registered click by view id. The back arrow has no case here because
        // initEvent gives it its own listener.
        switch (view.getId()) {
            case R.id.replay:
                // Setting replay makes onPrepared seek to 1 s instead of the saved position, and
                // setPlaySource reloads the current lesson from its source.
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
            case R.id.full:// 全屏/竖屏切换
                // 不取消注册sensor监听，全屏和竖屏切换时会与传感器自动旋转冲突，导致方向错误
                try {
                    // stretch_flag flips before the orientation request, so
                    // onConfigurationChanged, which reads the flag rather than newConfig, picks
                    // the matching layout. The fixed LANDSCAPE and PORTRAIT values ignore the
                    // sensor while the rotation listener is away.
                    sm.unregisterListener(listener);
                    if (stretch_flag) {
                        stretch_flag = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        rl_bootom.setVisibility(View.GONE);

                    } else {
                        stretch_flag = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        rl_bootom.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    PgyCrashManager.reportCaughtException(e);
                }
                break;
            case R.id.bt_stop_or_play:
                stopOrPlay();
                break;
            case R.id.textbeisu:
                // All five speed buttons show or hide together; INVISIBLE keeps their space in the
                // layout.
                if (speedButtonsShown == true) {
                    speed75.setVisibility(View.INVISIBLE);
                    speed10.setVisibility(View.INVISIBLE);
                    speed125.setVisibility(View.INVISIBLE);
                    speed15.setVisibility(View.INVISIBLE);
                    speed20.setVisibility(View.INVISIBLE);
                    speedButtonsShown = false;
                } else if (speedButtonsShown == false) {

                    speed75.setVisibility(View.VISIBLE);
                    speed10.setVisibility(View.VISIBLE);
                    speed125.setVisibility(View.VISIBLE);
                    speed15.setVisibility(View.VISIBLE);
                    speed20.setVisibility(View.VISIBLE);
                    speedButtonsShown = true;
                }
                break;
            case R.id.playNext:
                playNext();
                break;
            case R.id.iv_qx:
                // The button's own label holds the state. "全选" checks every lesson, marks it for
                // download and shows the batch button; "取消" clears both flags and hides it.
                if (qx.getText().equals("全选")) {
                    plxz.setVisibility(View.VISIBLE);
                    qx.setBackgroundResource(R.drawable.xxgw36);
                    qx.setTextColor(Color.parseColor("#ffffff"));
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setIsCheck(1);
                            data.get(i).setIsDownload(1);
                        }
                    }
                    mAdapter.showAll(true);
                    mAdapter.selectAll(true);
                    qx.setText("取消");
                } else if (qx.getText().equals("取消")) {
                    plxz.setVisibility(View.GONE);
                    qx.setBackgroundResource(R.drawable.xxgw35);
                    qx.setTextColor(Color.parseColor("#FF4C02"));
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setIsCheck(0);
                            data.get(i).setIsDownload(0);
                        }
                    }

                    mAdapter.showAll(false);
                    mAdapter.selectAll(false);
                    qx.setText("全选");

                }
                break;
            case R.id.iv_xz:
                // Counts and copies the checked lessons. For example, with 3 of 8 checked, the
                // toast reports 3 and the selection UI resets; with none checked only a toast
                // appears and nothing is queued.
                number = 0;
                downloadData.clear();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getIsCheck() == 1) {
                            number = number + 1;
                            downloadData.add(data.get(i));
                        }

                    }
                }
                if (number > 0) {
                    AppToast.showToast("已添加" + number + "个视频!");
                    mAdapter.showAll(false);
                    mAdapter.selectAll(false);
                    plxz.setVisibility(View.GONE);
                    qx.setVisibility(View.VISIBLE);
                    qx.setBackgroundResource(R.drawable.xxgw35);
                    qx.setTextColor(Color.parseColor("#FF4C02"));
                    qx.setText("全选");
                    // After 300 ms, downloadHandler starts a worker thread that downloads every lesson
                    // still checked in data, not the downloadData copy. That work must stay off
                    // the main thread because each download fetches play-auth synchronously.
                    downloadHandler.sendEmptyMessageDelayed(1, 300);
                } else {
                    AppToast.showToast("没有选择视频！");
                }
                break;
            case R.id.pause://下方播放按钮
                stopOrPlay();
                break;
            case R.id.newPlayauth:// 中间播放按钮
                if (mAliyunVodPlayer != null) {
                    // Pauses when playing and resumes when paused, and either branch shows
                    // gongjulan and hides it 7 s later. In other states, such as while preparing,
                    // the tap does nothing.
                    if (mPlayerState == IPlayer.started) { //如果正在播放中，则设置为暂停按钮样式

                        gongjulan.setVisibility(View.VISIBLE);
                        mAliyunVodPlayer.pause();
                        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                        bt_stop_or_play.setVisibility(View.VISIBLE);
                        isVisible = false;
                        if (!isVisible) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gongjulan.setVisibility(View.GONE);
                                    isVisible = true;
                                }
                            }, 7000);
                        }
                    }
                    if (mPlayerState == IPlayer.paused) {//如果已经暂停播放，则设置为播放按钮样式
                        gongjulan.setVisibility(View.VISIBLE);
                        mAliyunVodPlayer.start();
                        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                        bt_stop_or_play.setVisibility(View.GONE);
                        isVisible = false;
                        if (!isVisible) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gongjulan.setVisibility(View.GONE);
                                    isVisible = true;
                                }
                            }, 7000);
                        }
                    }

                }
                break;

            case R.id.ll_edit_content:
                // The dialog receives the lesson id last set and the course title, so a note is
                // tied to that lesson.
                WriteNotesDialog dialog = new WriteNotesDialog(CoursePlayActivity.this);
                dialog.show(Gravity.BOTTOM);
                dialog.setData(lessonId, title);
                break;
            case R.id.ll_download:
                // Pauses first so playback does not go on behind the cache screen; without an
                // event the screen is not opened.
                savePlayerState();
                if (event != null) {
                    App.startActivity(mContext, CacheActivity.class);
                } else {
                    AppToast.showToast("下载课件为空！");
                    return;
                }

                break;
        }

    }

    /**
     * Asks before using mobile data. The dialog is created once and kept in builder, and its
     * content and button listeners are set again on each call.
     */
    private void on4G() {
        if (builder == null) {
            builder = new Dialog(mContext, R.style.SelectPhotoDialogTheme);
            builder.setContentView(R.layout.chapter_dialog);
        }
        builder.setContentView(R.layout.chapter_dialog);

        TextView tv_content = builder.findViewById(R.id.tv_content);
        TextView tv_sure = builder.findViewById(R.id.tv_sure);
        TextView tv_cancle = builder.findViewById(R.id.tv_cancle);
        tv_content.setText("当前为移动数据，确定播放?");
        tv_sure.setText("确定");
        tv_cancle.setText("取消");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused player resumes in place. Idle means nothing is loaded yet, so the
                // lesson is fetched through setPlaySource. Any other state stops, seeks to the
                // seek bar position and starts again.
                if (mPlayerState == IPlayer.paused) {
                    mAliyunVodPlayer.start();
                } else if (mPlayerState == IPlayer.idle) {
                    setPlaySource();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                    bt_stop_or_play.setVisibility(View.GONE);
                } else {
                    mAliyunVodPlayer.stop();
                    mAliyunVodPlayer.seekTo(progressBar.getProgress());
                    mAliyunVodPlayer.start();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                    bt_stop_or_play.setVisibility(View.VISIBLE);
                }
                builder.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Touching outside the dialog does not dismiss it.
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Only a started or prepared player is paused. Calls in any other state, or before the
        // player exists, do nothing.
        if (mAliyunVodPlayer == null) {
            return;
        }
        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.pause();
        }

    }


    /**
     * Stops and releases the player after an error and drops the reference, so the null-guarded
     * controls (pause, stopOrPlay, speed and seek) do nothing from then on.
     */
    private void reset() {
        isCompleted = false;
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
        }
        mAliyunVodPlayer = null;
        mCurrentPosition = 0;
        mVideoBufferedPosition = 0;
    }

    /**
     * 播放暂停键
     */
    private void stopOrPlay() {
        // Toggles between started and paused and swaps the pause button icon and the centre
        // overlay to match; other states are ignored. Errors are reported to the crash manager
        // instead of propagating.
        try {
            if (mAliyunVodPlayer != null) {
                if (mPlayerState == IPlayer.started) { //如果正在播放中，则设置为暂停按钮样式
                    mAliyunVodPlayer.pause();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                    bt_stop_or_play.setVisibility(View.VISIBLE);

                } else if (mPlayerState == IPlayer.paused) {//如果已经暂停播放，则设置为播放按钮样式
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
     * 首帧渲染时调用{@link IPlayer.OnRenderingStartListener}
     */
    private void onFirstFrameStart() {
        gongjulan.setVisibility(View.VISIBLE);
        //15s 后消失控制栏
        isVisible = false;
        if (!isVisible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gongjulan.setVisibility(View.GONE);
                    isVisible = true;

                }
            }, 15000);

        }

    }

    //播放器准备
    private void setPlaySource() {
        // The play-auth request runs off the main thread; its answer prepares the player, and a
        // failed request is only shown as a toast. Any other failure is caught and shown the same.
        try {
            // For an empty list or a pos outside 0..size-1, the screen closes and ErrorActivity
            // opens instead.
            if (data != null && data.size() > 0 && data.size() > pos && pos >= 0) {
                // Reset first, so an empty localPath after this block tells prepareAsync to use
                // the vid + play-auth source.
                localPath = "";
                if (data.get(pos).getPath() == null || data.get(pos).getPath().length() == 0) {
                    // The vid and lesson are captured as finals because the answer arrives later
                    // in the callback, when pos may already point elsewhere.
                    final String vid = data.get(pos).getVideo();
                    final LessonsBean lesson = data.get(pos);
                    lessonId = data.get(pos).getId();
                    Map<String, Object> params = new HashMap<>();
                    params.put("vid", vid);
                    HttpClient.getInstance().post(mContext, "https://api.course-app.example/api/Apibook/playAuth", params, new BaseCallback<PlayAuthBean>(PlayAuthBean.class) {
                        @Override
                        public void onSuccess(PlayAuthBean playAuthBean) {
                            mPlayAuth.setVid(vid);
                            mPlayAuth.setPlayAuth(playAuthBean.getPlayauth());
                            // The play-auth is also stored on the lesson object held in data.
                            lesson.setVideopath(playAuthBean.getPlayauth());
                            prepareAsync("");
                        }

                        @Override
                        public void onError(String errorMsg) {
                            AppToast.showToast(errorMsg);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                } else {
                    // localPath takes the file path only when a player exists. Otherwise it stays
                    // "", and prepareAsync, finding no player, shows the retry text.
                    if (urlSource != null && mAliyunVodPlayer != null && data.get(pos).getPath().length() != 0 && data.get(pos).getPath() != null) {
                        lessonId = data.get(pos).getId();
                        localPath = data.get(pos).getPath();
                        urlSource.setUri(data.get(pos).getPath());
                    }
                    prepareAsync(localPath);
                }
            } else {
                finish();
                mContext.startActivity(new Intent(mContext, ErrorActivity.class));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppToast.showToast(throwable.getMessage());
        }

    }


    //准备播放器
    private void prepareAsync(String path) {
        try {

            // Without a player, as after reset, only the failure text is set. An exception from
            // setting the source or preparing closes the screen and opens ErrorActivity.
            if (mPlayAuth != null && mAliyunVodPlayer != null) {

                // Compared by reference. It matches the "" literal that setPlaySource assigns to
                // localPath or passes with a play-auth answer, and selects mPlayAuth; any other
                // value plays urlSource.
                if (path == "") {
                    mAliyunVodPlayer.setDataSource(mPlayAuth);
                } else {
                    mAliyunVodPlayer.setDataSource(urlSource);
                }
                mAliyunVodPlayer.setAutoPlay(mAutoPlay);
                mAliyunVodPlayer.prepare();

                // The loading overlay stays up until MyOnLoadingListener.onLoadingEnd hides it.
                mLoadPercentView.setVisibility(View.VISIBLE);
                auditiodetafg_ivv.setVisibility(View.VISIBLE);
                mLoadPercentView.setText("视频正在加载中...");
            } else {
                mLoadPercentView.setText("加载失败，请重试！");
            }
        } catch (Exception e) {
            AppToast.showToast(e.getMessage());
            finish();

            mContext.startActivity(new Intent(mContext, ErrorActivity.class));
        }
    }

    /**
     * 播放下一集
     */
    public void playNext() {
        // Progress is reported before pos moves, so the position is recorded against the lesson
        // that was playing.
        upLearnProgress(true);

        // Example: with 5 lessons, pos 3 becomes 4 and that lesson loads; from the last lesson
        // only the end toast shows.
        pos += 1;
        try {
            if (data.size() > 0 && data != null) {
                if (pos < data.size()) {
                    AppToast.showToast("下一集！");
                    mAdapter.setNumber(pos);
                    setPlaySource();
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                    bt_stop_or_play.setVisibility(View.GONE);

                    ivReplay.setVisibility(View.INVISIBLE);
                    ivPlayNext.setVisibility(View.INVISIBLE);
                    gongjulan.setVisibility(View.VISIBLE);


                } else {
                    AppToast.showToast("播放到底了！");

                }
            }

        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(e);

        }


    }

    /**
     * Starts playback and resumes from the saved point. learned_duration is taken as whole
     * seconds, so "125" seeks to 125000 ms; Integer.parseInt throws NumberFormatException for a
     * null or non-numeric value. A replay seeks to 1000 ms instead and clears the flag. The media
     * info read here gives the duration that sourceVideoPlayerInfo uses as the seek bar maximum.
     */
    private void onPrepared() {
        mAliyunVodPlayer.start();

        mPlayerState = IPlayer.started;
        if (!replay) {
            int duration = Integer.parseInt(data.get(pos).getLearned_duration());
            mAliyunVodPlayer.seekTo(duration * 1000);
        } else {
            mAliyunVodPlayer.seekTo(1000);
            replay = false;
        }

        mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();

    }

    private void onSeekComplete() {

    }

    /**
     * Shows both toolbars and the paused icon. On the last lesson (pos == size - 1, e.g. index 4
     * of 5) replay and next are hidden; otherwise both are shown. isCompleted stays true until
     * reset clears it.
     */
    private void onCompletion() {
        bt_stop_or_play.setVisibility(View.GONE);
        gongjulan.setVisibility(View.VISIBLE);
        gongjulanTwo.setVisibility(View.VISIBLE);
        isVisible = true;
        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
        AppToast.showToast("播放结束！");
        ivReplay.setVisibility(View.VISIBLE);
        if (data != null && data.size() > 0) {
            if (pos == data.size() - 1) {
                ivReplay.setVisibility(View.GONE);
                ivPlayNext.setVisibility(View.GONE);

            } else {
                ivPlayNext.setVisibility(View.VISIBLE);//播放下一集按钮显示
                ivReplay.setVisibility(View.VISIBLE);
                bt_stop_or_play.setVisibility(View.GONE);

            }
        }
        isCompleted = true;


    }

    private void onNoNetwork() {
        // A local file keeps playing when the network drops; only streamed lessons show the
        // no-network message. A player dropped after an error is left alone.
        if (localPath == "") {
            AppToast.showToast("网络无连接！");
            mLoadPercentView.setText("网络无连接...");
        } else if (mAliyunVodPlayer != null) {
            mAutoPlay = true;
            mAliyunVodPlayer.start();
        }
    }

    /**
     * WiFi切换到移动网络时暂停播放
     */
    private void onWifiTo4G() {
        // pause ignores states other than started and prepared, so a stopped or finished lesson is
        // left as it is.
        pause();
    }

    public void error(ErrorInfo errorInfo) {
        // After reset the player is gone, and only initVodPlayer, called from onCreate, creates
        // one; play, seek and lesson changes therefore have no effect on this screen. The message
        // from the player replaces the loading text.
        reset();
        gongjulan.setVisibility(View.GONE);
        mLoadPercentView.setVisibility(View.VISIBLE);
        auditiodetafg_ivv.setVisibility(View.VISIBLE);
        mLoadPercentView.setText(errorInfo.getMsg());

    }

    /**
     * 记录播放器状态
     *
     * @param playerState 播放器状态
     */
    private void sourceVideoPlayerStateChanged(int playerState) {

        mPlayerState = playerState;
    }


    /**
     * 视频缓冲位置与当前位置回调
     *
     * @param infoBean 播放信息
     */
    private void sourceVideoPlayerInfo(InfoBean infoBean) {
        // Buffered and current positions arrive in milliseconds and drive the seek bar's secondary
        // and main progress.
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            mVideoBufferedPosition = infoBean.getExtraValue();
            progressBar.setSecondaryProgress((int) mVideoBufferedPosition);

        }
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            mCurrentPosition = infoBean.getExtraValue();
            progressBar.setProgress((int) mCurrentPosition);
            positionTxt.setText(TimeFormater.formatMs(mCurrentPosition));
            // 跑马灯，每播放10分钟显示一次
            String timeText = TimeFormater.format(mCurrentPosition);
            // time is whole seconds played. The marquee appears when it is a multiple of 600:
            // 600400 ms gives 600 and 1200000 ms gives 1200, and each appearance is cleared 20 s
            // later. Several reports inside the same second each set the text and post their own
            // clear.
            Long time = mCurrentPosition / 1000;
            if (time != 0) {
                if (time % 600 == 0) {
                    tv_run_lamp.setText("网校学员:" + App.getUserPhone() + "，已经学习了" + timeText + "，请继续加油哦！                                                                                                                           ");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_run_lamp.setText("");
                        }
                    }, 20000);
                }
            } else {
                // At second 0 any marquee text is cleared.
                tv_run_lamp.setText("");
            }
        }
        // The maximum is refreshed on every info event. Until onPrepared stores the media info it
        // stays 0, so the bar shows no progress.
        if (mAliyunMediaInfo != null) {
            durationTxt.setText(TimeFormater.formatMs(mAliyunMediaInfo.getDuration()));
            progressBar.setMax(mAliyunMediaInfo.getDuration());
        } else {
            durationTxt.setText(TimeFormater.formatMs(0));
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

        // Leaving the screen pauses playback; onResume does not start it again.
        savePlayerState();
    }

    /**
     * Pauses a started or prepared player and shows the paused controls. No position is saved
     * here; upLearnProgress does that.
     */
    private void savePlayerState() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared) {
            mAliyunVodPlayer.pause();
            bt_stop_or_play.setVisibility(View.VISIBLE);
            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));

        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player, then stops both watchdogs, unregisters both accelerometer
        // listeners and leaves EventBus. sm and sm1 come from initsensor, which onCreate calls.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
            surfaceView = null;
            mAliyunVodPlayer = null;

        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }

        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void refreshUi() {
        // Fills the header from the event only. The speaker line joins teacher names with commas,
        // e.g. A, B and C give "A,B,C", and falls back to getTeacherName when the list is null or
        // empty. The lesson count is the size of the event's own list.
        if (event != null) {

            title = event.getClassName();
            tvTitle.setText("" + event.getClassName());
            String teacher = "";
            if (event.getTeachers() != null && event.getTeachers().size() != 0) {
                for (int i = 0; i < event.getTeachers().size(); i++) {
                    if (event.getTeachers().size() - 1 == i) {
                        teacher += (event.getTeachers().get(i).getName());
                    } else {
                        teacher += (event.getTeachers().get(i).getName() + ",");
                    }
                }
                tvSpeaker.setText("主讲人：" + teacher);
            } else
                tvSpeaker.setText("主讲人：" + event.getTeacherName());
            tvClassHour.setText("课时：" + event.getData().size());
        }
    }

    private void initEvent() {
        // The adapter receives the current pos, the data list and the event.
        mAdapter = new CourseTableAdapter(mContext, R.layout.course_table_item, pos, data, event);

        rvCourseTable.setLayoutManager(new LinearLayoutManager(mContext));//线性布局
        rvCourseTable.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the row that is already playing does nothing.
                if (pos == position) {
                    return;
                }
                if (event != null) {
                    ivReplay.setVisibility(View.GONE);
                    ivPlayNext.setVisibility(View.GONE);
                    // Progress is reported before pos changes, so it goes to the lesson being
                    // left. Replay and next are hidden because the new lesson has not finished.
                    upLearnProgress(true);
                    pos = position;
                    setPlaySource();
                    mAdapter.setNumber(pos);
                    pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                    bt_stop_or_play.setVisibility(View.GONE);

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mAdapter.setDownloadClickListener(new CourseTableAdapter.DownloadClickListener() {
            @Override
            public void selectPosition(int pos) {

                // Queues only the tapped lesson; this path does not go through the selection list.
                // It runs on a worker thread, as the batch download does, because downloadVideo
                // fetches play-auth synchronously.
                number = number + 1;
                if (number > 0) {
                    // The parameter pos hides the field, so data.get(pos) is the tapped row, not
                    // the playing lesson.
                    final LessonsBean lesson = data.get(pos);
                    new Thread() {
                        @Override
                        public void run() {
                            downloadVideo(lesson);
                        }
                    }.start();
                }
            }
        });

        // Replaces the listener set in initView, so the back arrow goes through onBackPressed and
        // its landscape handling.
        iv_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    //下载 将课时加入下载队列
    private void downloadVideo(LessonsBean lessonsBean) {

        // Runs on a worker thread and blocks in getPlayAuth; a lesson whose play-auth cannot be
        // fetched is skipped with no message. The download uses the vid, quality and format from
        // the built play-auth, the lesson name as title and the course name in the cover-url
        // field, and is then added to the manager and started.
        if (event != null && lessonsBean != null) {
            AliyunPlayAuth.AliyunPlayAuthBuilder playAuthBuilder = getPlayAuth(lessonsBean.getVideo());
            if (playAuthBuilder == null) {
                return;
            }
            AliyunPlayAuth playAuth = playAuthBuilder.build();
            //用获取到的vid和playauth创建AliyunDownloadMediaInfo对象，并加入下载管理器
            AliyunDownloadMediaInfo mediaInfo = new AliyunDownloadMediaInfo();
            mediaInfo.setVid(playAuth.getVideoId());
            mediaInfo.setTitle(lessonsBean.getName());
            mediaInfo.setQuality(playAuth.getQuality());
            mediaInfo.setFormat(playAuth.getFormat());
            mediaInfo.setCoverUrl(event.getClassName());
            downloadManager.addDownloadMedia(mediaInfo);
            //开始下载
            downloadManager.startDownloadMedia(mediaInfo);
        }
    }

    private AliyunPlayAuth.AliyunPlayAuthBuilder getPlayAuth(String vid) {
        // Fetches the play-auth for one vid synchronously and fills a builder with the returned
        // vid and play-auth, fixed SD quality and m3u8 format. Any throwable from the request,
        // from parsing or from reading a null result is logged and turns into null, which
        // downloadVideo treats as skip.
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);

        try {
            String json = HttpClient.getInstance().getSync(Global.getContext(), "https://api.course-app.example/api/Apibook/playAuth", params);
            PlayAuthBean playAuthBean = GsonBinder.toObj(json, PlayAuthBean.class);
            AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            aliyunPlayAuthBuilder.setVid(playAuthBean.getVid());
            aliyunPlayAuthBuilder.setPlayAuth(playAuthBean.getPlayauth());
            aliyunPlayAuthBuilder.setQuality("SD");
            aliyunPlayAuthBuilder.setFormat("m3u8");
            return aliyunPlayAuthBuilder;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.d("获取Playauth异常", "获取Playauth异常");
        }
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {


        /**
         *传感器取消
         */
        sm.unregisterListener(listener);

        // In landscape, the first back only returns to portrait by setting stretch_flag and
        // requesting portrait. In portrait, it reports progress and leaves. The rotation listener
        // is unregistered in both cases.
        if (stretch_flag) {
            upLearnProgress(true);
            super.onBackPressed();
        } else {
            stretch_flag = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * @param report 为true时将学习进度上报到服务器
     * @return 是否发起了上报
     */
    private boolean upLearnProgress(boolean report) {
        // Saves and reports only for a bought course with at least one whole second played: 125400
        // ms becomes 125, while 800 ms becomes 0 and nothing happens. The local row is updated
        // only if one exists for lessonId. Returns true only when the request is sent; each caller
        // shown passes true and ignores the result. With an empty list or pos out of range, the
        // screen closes and ErrorActivity opens.
        if (data != null && data.size() > 0 && pos >= 0 && data.size() > pos) {
            lessonId = data.get(pos).getId();
            // mCurrentPosition is the last reported playback position in milliseconds for the
            // lesson currently loaded.
            Long learnedDuration = mCurrentPosition;
            boolean buy = event.isBuy();
            if (buy) {
                if (!TextUtils.isEmpty(lessonId) && (learnedDuration / 1000) != 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", App.getToken());
                    map.put("learnedDuration", learnedDuration / 1000);
                    map.put("lessonId", lessonId);
                    //数据库记录最后一次学习进度
                    if (LessonDao.getInstance().has(lessonId)) {
                        LessonsBean lessonsBean = LessonDao.getInstance().queryId(lessonId);
                        lessonsBean.setLearned_duration(String.valueOf(learnedDuration / 1000));
                        LessonDao.getInstance().update(lessonsBean, "learned_duration");
                    }

                    if (report) {
                        HttpClient.getInstance().post(
                                mContext,
                                "https://api.course-app.example/api/user/learnProgress",
                                map,
                                new BaseCallback<CommonBean>(CommonBean.class) {
                                    @Override
                                    public void onSuccess(CommonBean ent) {
                                        Log.d(TAG, "onSuccess: " + ent);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Log.d(TAG, "onError: " + errorMsg);
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                }
                        );
                        return true;
                    } else {
                        return false;
                    }

                }
            }
        } else {
            finish();
            mContext.startActivity(new Intent(mContext, ErrorActivity.class));
        }
        return false;
    }

    /**
     * 监听seek调用
     *
     * @param onSeekListener
     */
    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.mOnSeekListener = onSeekListener;
    }

    /**
     * The device orientation as read by the accelerometer: true when held in portrait, false when
     * turned to landscape. It is compared with stretch_flag to decide whether the layout should
     * turn.
     */
    private boolean sensor_flag = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Branches on stretch_flag, not on newConfig, so callers set the flag before requesting an
        // orientation. Portrait sizes the video frame to 16:9 of the screen width, e.g. width 1080
        // gives height 607 (607.5 truncated). Landscape fills the screen, hides the status and
        // navigation bars and shows the lesson name over the video.
        if (stretch_flag) {
            isFullScreen = false;
            rl_bootom.setVisibility(View.VISIBLE);
            gongjulan.setPadding(0, 0, 0, 0);
            tv_dpTV.setVisibility(View.GONE);


            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


            ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
            layoutParams.height = (int) ((float) ScreenUtils.getWidth(this) * 9 / 16);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            isFullScreen = true;
            rl_bootom.setVisibility(View.GONE);
            gongjulan.setPadding(18, 0, 18, 18);
            if (data != null && data.size() > 0) {
                tv_dpTV.setText(data.get(pos).getName());
                tv_dpTV.setVisibility(View.VISIBLE);
            } else {
                tv_dpTV.setVisibility(View.GONE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
            fl_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);


            ViewGroup.LayoutParams layoutParams = fl_layout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;


        }
        super.onConfigurationChanged(newConfig);
    }

    private void initsensor() {
        // Both listeners use the default accelerometer at UI rate. listener posts angles to
        // orientationHandler, and listener1 keeps sensor_flag current.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //获取加速度传感器
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //创建监听对象
        listener = new OrientationSensorListener(orientationHandler);
        //注册监听器
        sm.registerListener(listener, sensor,
                SensorManager.SENSOR_DELAY_UI);

        sm1 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //获取加速度传感器
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //创建监听对象
        listener1 = new OrientationSensorListener2();
        //注册监听器
        sm1.registerListener(listener1, sensor1,
                SensorManager
                        .SENSOR_DELAY_UI);
    }

    /**
     * Optional hook set through setOnSeekListener. The seek bar calls onSeekStart when a drag
     * begins and onProgressChanged on each user move, while the seek itself happens when the drag
     * ends.
     */
    public interface OnSeekListener {

        void onSeekStart(int pos);

        void onProgressChanged(int pos);

        void onSeekEnd(int pos);

    }

    /**
     * Player callbacks go through classes that hold the activity only through a weak reference and
     * drop the callback once it has been collected; the listeners below follow the same pattern.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyPrepareListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyCompletionListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MySeekCompleteListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    private static class MyFirstFrameListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyFirstFrameListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRenderingStart() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    private static class MyErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyErrorListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.error(errorInfo);
            }
        }
    }

    /**
     * An inner class, so it writes the outer views directly; only onLoadingBegin checks the weak
     * reference first. onLoadingProgress shows the percentage, e.g. 42 gives "视频正在加载中...42 %".
     */
    private class MyOnLoadingListener implements IPlayer.OnLoadingStatusListener {
        private WeakReference<CoursePlayActivity> activityWeakReference;

        public MyOnLoadingListener(CoursePlayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onLoadingBegin() {
            CoursePlayActivity activity = activityWeakReference.get();
            if (activity != null) {
                mLoadPercentView.setVisibility(View.VISIBLE);
                auditiodetafg_ivv.setVisibility(View.VISIBLE);
                mLoadPercentView.setText("视频正在加载中...");

            }

        }

        @Override
        public void onLoadingProgress(int i, float v) {
            mLoadPercentView.setVisibility(View.VISIBLE);
            auditiodetafg_ivv.setVisibility(View.VISIBLE);
            mLoadPercentView.setText("视频正在加载中..." + i + " %");

        }

        @Override
        public void onLoadingEnd() {
            mLoadPercentView.setVisibility(View.GONE);
            auditiodetafg_ivv.setVisibility(View.GONE);

        }
    }

    private class MyStateChangedListener implements IPlayer.OnStateChangedListener {
        private WeakReference<CoursePlayActivity> weakReference;

        public MyStateChangedListener(CoursePlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStateChanged(int i) {
            CoursePlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.sourceVideoPlayerStateChanged(i);
            }
        }
    }

    /**
     * Forwards every info event to sourceVideoPlayerInfo. On a network retry notice it also
     * reloads the outer player and shows the retry text.
     */
    private class VideoPlayerInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<CoursePlayActivity> coursePlay;

        public VideoPlayerInfoListener(CoursePlayActivity activity) {
            coursePlay = new WeakReference<>(activity);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            CoursePlayActivity activity = coursePlay.get();
            if (activity != null) {
                activity.sourceVideoPlayerInfo(infoBean);
            }
            if (infoBean.getCode() == InfoCode.LoopingStart) {

            }
            if (infoBean.getCode() == InfoCode.NetworkRetry) {
                mAliyunVodPlayer.reload();
                mLoadPercentView.setVisibility(View.VISIBLE);
                mLoadPercentView.setText("加载重试!");
            }

        }
    }

    /**
     * Forwards WiFi-to-mobile switches to onWifiTo4G and disconnects to onNoNetwork. A return to
     * WiFi does nothing, so playback paused by the switch stays paused.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<CoursePlayActivity> viewWeakReference;

        public MyNetChangeListener(CoursePlayActivity activity) {
            viewWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onWifiTo4G() {

            CoursePlayActivity activity = viewWeakReference.get();
            if (activity != null) {
                activity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {

        }

        @Override
        public void onNetDisconnected() {
            CoursePlayActivity activity = viewWeakReference.get();
            if (activity != null) {
                activity.onNoNetwork();
            }
        }
    }

    //网络监听
    private class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {

        public MyNetConnectedListener(CoursePlayActivity activity) {

        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(isReconnect);

            }
        }

        @Override
        public void onNetUnConnected() {
            if (mNetConnectedListener != null&&localPath=="") {
                mNetConnectedListener.onNetUnConnected();
                AppToast.showToast("网络无连接！");
                mLoadPercentView.setText("网络无连接...");
            }
        }
    }

    /**
     * Receives angles posted as message 888 by OrientationSensorListener. 226..314 turns the
     * screen to sensor landscape and 316..359 or 1..44 to sensor portrait, each setting
     * sensor_flag and stretch_flag equal so the listener stops posting. Angles from 46 to 224, the
     * exact borders 0, 45, 225 and 315, and -1 for an unknown angle change nothing.
     */
    private Handler orientationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int o;
            switch (msg.what) {
                case 888:
                    o = msg.arg1;
                    if ((o > 45 && o < 135) || (o > 135 && o < 225)) {
                    } else if (o > 225 && o < 315) {
                        System.out.println("切换成横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                        rl_bootom.setVisibility(View.GONE);

                    } else {
                        if ((o > 315 && o < 360) || (o > 0 && o < 45)) {
                            System.out.println("切换成竖屏");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            rl_bootom.setVisibility(View.VISIBLE);
                            sensor_flag = true;
                            stretch_flag = true;
                        }
                    }
            }
        }
    };

    public class OrientationSensorListener implements SensorEventListener {

        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public void onSensorChanged(SensorEvent event) {
            // Posts an angle only while the physical orientation (sensor_flag) disagrees with the
            // current layout (stretch_flag). Once orientationHandler switches the layout and sets both flags
            // equal, the stream stops until the device is turned again.
            if(sensor_flag!=stretch_flag){
                float x = -event.values[_DATA_X];
                float y = -event.values[_DATA_Y];
                float z = -event.values[_DATA_Z];

                // Convert the accelerometer vector to an orientation angle
                int orientation = ORIENTATION_UNKNOWN;
                // Example: raw x = 9.8 and y = 0 become x = -9.8 and y = 0, atan2(0, -9.8) is 180
                // degrees, 90 - 180 = -90, and normalizing gives 270, which orientationHandler
                // treats as landscape. Raw x = 0.5 and y = 9.8 give about 93 degrees, 90 - 93 =
                // -3, normalized to 357, which is portrait. Lying flat (x = y = 0) fails the check
                // below and leaves ORIENTATION_UNKNOWN.
                float magnitude = x * x + y * y;
                // Don't trust the angle if the magnitude is small compared to the z value
                if (magnitude * 4 >= z * z) {
                    float angle = (float) Math.atan2(-y, x)
                            * (180.0f / (float) Math.PI);
                    orientation = 90 - (int) Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }

                if (rotateHandler != null) {
                    // arg1 carries the angle. orientationHandler was created while the activity
                    // was constructed, so it handles the message on the main thread.
                    rotateHandler.obtainMessage(888, orientation, 0)
                            .sendToTarget();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }


        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = SensorManager.DATA_X;
        private static final int _DATA_Y = SensorManager.DATA_Y;
        private static final int _DATA_Z = SensorManager.DATA_Z;
    }

    /**
     * Second accelerometer listener, unregistered only when the activity is destroyed. It keeps
     * sensor_flag in step with how the device is held. It re-registers the rotation listener once
     * the device matches the current layout, which undoes the unregister done by the full-screen
     * button and by back.
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        /**
         * Unlike the first listener, this one does its work on every event, whatever the flags
         * are, using the same angle math.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[_DATA_X];
            float y = -event.values[_DATA_Y];
            float z = -event.values[_DATA_Z];

            // Convert the accelerometer vector to an orientation angle
            int orientation = ORIENTATION_UNKNOWN;
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                float angle = (float) Math.atan2(-y, x)
                        * (180.0f / (float) Math.PI);
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Angles 226..314 mark the device as landscape and 316..359 or 1..44 as portrait.
            // Other angles, including -1 when lying flat, keep the previous sensor_flag.
            if (orientation > 225 && orientation < 315) {
                sensor_flag = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                sensor_flag = true;
            }
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {


        }

        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = SensorManager.DATA_X;
        private static final int _DATA_Y = SensorManager.DATA_Y;
        private static final int _DATA_Z = SensorManager.DATA_Z;
    }
}
