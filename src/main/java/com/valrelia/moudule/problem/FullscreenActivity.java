/*
 * Plays a local video file full screen with the Aliyun VOD player, taking path, title and pos from
 * the starting Intent. onCreate binds the controls, starts a network watchdog, then builds the
 * player in initVodPlayer and prepares the file in setPlaySource, in that order. Player events
 * come back through small static listener classes that hold the activity weakly and forward to
 * private handlers of the same name. A Handler loop refreshes the time labels and seek bar every
 * second unless inSeek is set during a drag, and onStop and onResume pause and restart playback
 * through the pausedOnStop flag.
 */
package com.valrelia.moudule.problem;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.utils.NetWatchdog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.tencent.open.utils.Global;
import com.valrelia.R;
import com.valrelia.adapter.CacheingAdapter;
import com.valrelia.aliplayer.utils.TimeFormater;
import com.valrelia.utlis.AppToast;

import java.lang.ref.WeakReference;

public class FullscreenActivity extends Activity {

    private long progress = 0l;// 播放起始位置
    private float speed = 1; // 播放速度
    /**
     * Read by setPlaySource and onPrepared to decide whether playback starts once prepared; in
     * this class it is only ever set to true.
     */
    public boolean mAutoPlay = true;
    /**
     * Applied in onPrepared, after start, and only when true.
     */
    private boolean mMute = false;
    private int mScalingMode = 1; // 画面显示模式
    private Handler handler = new Handler();
    /**
     * Consumed in onStopped: if set, it makes mAutoPlay true and is then cleared.
     */
    private boolean replay = false;
    /**
     * True from the release of a seek-bar drag until the seek completes; while set,
     * showVideoProgressInfo leaves the bar and labels alone so they don't jump back to the old
     * position.
     */
    private boolean inSeek = false;
    private TextView tv_dpTV;
    private AliyunVodPlayer aliyunVodPlayer;// 音视频播放器
    // 播放状态
    private IAliyunVodPlayer.PlayerState mPlayerState;

    private TextView positionTxt;
    private TextView durationTxt;
    private TextView textbeisu;
    /**
     * Set by onCompletion and not cleared in this class.
     */
    private boolean isCompleted = false;
    private ImageView pauseBtn; // 播放控制按钮
    private ImageView ivFull;//全屏切换按钮
    private ImageView ivReplay;//重播按钮
    private ImageView playNext;//下一集
    private SeekBar progressBar;
    private SurfaceView surfaceView;
    /**
     * Cleared when a control bar is shown and set again by the delayed runnable that hides ll_Nb.
     */
    private boolean isVisible = true;
    private LinearLayout ll_Nb;
    /**
     * Static, so its value is shared by every instance of this activity; onPrepared starts
     * playback when it is true.
     */
    public static boolean sAutoPlay;
    private boolean speedButtonsShown = false;
    /**
     * Set when onStop pauses a playing player, so that onResume starts only that one again.
     */
    private boolean pausedOnStop = false;
    private NetWatchdog netWatchdog;
    private String path = ""; // 视频路径

    private String title = ""; // 视频标题
    /**
     * Index of this video from the Intent extra, default 0, handed to CacheingAdapter.nextPlay by
     * the next-episode button.
     */
    private int pos = 0;

    private String off_onle_tv;

    /**
     * Playback position captured when the source URL expires; onUrlTimeExpired seeks back to it
     * after reloading.
     */
    private long urlExpiredPosition = 0;
    /**
     * Player state captured at the same moment; onPrepared starts playback when it was Started.
     */
    private IAliyunVodPlayer.PlayerState urlExpiredState = null;
    private String vid; // videoId
    private RadioButton speed75;
    private RadioButton speed10;
    private RadioButton speed125;
    private RadioButton speed15;
    private RadioButton speed20;
    private RadioGroup speedGroup;

    private ImageView bt_stop_or_play;
    private LinearLayout iv_top_left;
    private RelativeLayout newPlayauth;
    private LinearLayout ll_toolbar;

    /**
     * Views are bound and their listeners set before the player exists; handlers that use
     * aliyunVodPlayer without a null check run only on later taps or surface events, after
     * initVodPlayer has run at the end of this method.
     */
    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // Keeps the display awake for as long as this window is shown, so a long video is not cut
        // off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing path extra leaves path null, which setPlaySource reports with a toast instead
        // of preparing the player.
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        pos = getIntent().getIntExtra("pos", 0);
        vid = getIntent().getStringExtra("vid");

                pauseBtn = (ImageView) findViewById(R.id.pause);
                ivFull = (ImageView) findViewById(R.id.full);
                surfaceView = (SurfaceView) findViewById(R.id.playauth);
                newPlayauth = (RelativeLayout) findViewById(R.id.newPlayauth);
                bt_stop_or_play = (ImageView) findViewById(R.id.bt_stop_or_play);
                iv_top_left = (LinearLayout) findViewById(R.id.iv_top_left);
                iv_top_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                ll_toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);

                tv_dpTV = (TextView) findViewById(R.id.tv_dpTV);

                //播放
                bt_stop_or_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles only between Started and Paused; in any other state the tap does
                        // nothing. While paused the centre button stays visible and pauseBtn shows
                        // ztthree; while playing the button is hidden and pauseBtn shows newplay.
                        if (aliyunVodPlayer != null) {
                            mPlayerState = aliyunVodPlayer.getPlayerState();
                            if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
                                aliyunVodPlayer.pause();
                                pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                                bt_stop_or_play.setVisibility(View.VISIBLE);
                            } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
                                aliyunVodPlayer.resume();
                                pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                                bt_stop_or_play.setVisibility(View.GONE);
                            }
                        }
                    }
                });


                textbeisu = (TextView) findViewById(R.id.textbeisu);
                //倍速
                textbeisu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // speedButtonsShown records whether the five speed buttons are shown. Each tap flips it
                        // and the buttons' visibility.
                        if (!speedButtonsShown) {
                            speed75.setVisibility(View.VISIBLE);
                            speed10.setVisibility(View.VISIBLE);
                            speed125.setVisibility(View.VISIBLE);
                            speed15.setVisibility(View.VISIBLE);
                            speed20.setVisibility(View.VISIBLE);
                            speedButtonsShown = true;
                        } else if (speedButtonsShown == true) {
                            speed75.setVisibility(View.INVISIBLE);
                            speed10.setVisibility(View.INVISIBLE);
                            speed125.setVisibility(View.INVISIBLE);
                            speed15.setVisibility(View.INVISIBLE);
                            speed20.setVisibility(View.INVISIBLE);
                            speedButtonsShown = false;
                        }
                    }
                });

                ivReplay = (ImageView) findViewById(R.id.replay);
                ivReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the player to replay the current source and sets the controls to
                        // the playing look: newplay icon, centre button hidden, ll_Nb shown.
                        aliyunVodPlayer.replay();
                        AppToast.showToast("重播！");
                        pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                        bt_stop_or_play.setVisibility(View.GONE);
                        ll_Nb.setVisibility(View.VISIBLE);
                    }
                });


                //下一集
                playNext = (ImageView) findViewById(R.id.playNext);
                playNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only hands this video's index to CacheingAdapter.nextPlay; nothing in
                        // this activity changes its source or closes it here.
                        CacheingAdapter.nextPlay(true, pos);
                    }
                });


                newPlayauth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPlayerState is read once, so of the two ifs below at most one runs: a
                        // tap that pauses does not fall into the resume branch. Each branch shows
                        // ll_Nb and posts a fresh 7000 ms hide; earlier posts are not removed, so
                        // an older one can hide the bar sooner than 7 s after the latest tap.
                        mPlayerState = aliyunVodPlayer.getPlayerState();
                        if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
                            ll_Nb.setVisibility(View.VISIBLE);
                            aliyunVodPlayer.pause();
                            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                            bt_stop_or_play.setVisibility(View.VISIBLE);
                            isVisible = false;
                            if (!isVisible) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_Nb.setVisibility(View.GONE);
                                        isVisible = true;
                                    }
                                }, 7000);
                            }
                        }
                        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
                            ll_Nb.setVisibility(View.VISIBLE);
                            aliyunVodPlayer.resume();
                            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                            bt_stop_or_play.setVisibility(View.GONE);
                            isVisible = false;
                            if (!isVisible) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_Nb.setVisibility(View.GONE);
                                        isVisible = true;
                                    }
                                }, 7000);
                            }
                        }
                    }
                });


                speedGroup = (RadioGroup) findViewById(R.id.speedgroup);
                speed75 = (RadioButton) findViewById(R.id.speed75);
                speed10 = (RadioButton) findViewById(R.id.speed10);
                speed125 = (RadioButton) findViewById(R.id.speed125);
                speed15 = (RadioButton) findViewById(R.id.speed15);
                speed20 = (RadioButton) findViewById(R.id.speed20);
                // Checked before the listener below is attached, so this default matches speed = 1
                // without calling setPlaySpeed.
                speed10.setChecked(true);
                speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Maps each button id to its rate, e.g. speed15 gives 1.5; an id outside
                        // these five leaves speed at its last value. The rate is kept in speed as
                        // well as sent to the player.
                        if (checkedId == R.id.speed125) {
                            speed = (float) 1.25;
                        } else if (checkedId == R.id.speed10) {
                            speed = (float) 1;
                        } else if (checkedId == R.id.speed15) {
                            speed = (float) 1.5;
                        } else if (checkedId == R.id.speed20) {
                            speed = (float) 2;
                        } else if (checkedId == R.id.speed75) {
                            speed = (float) 0.75;
                        }
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.setPlaySpeed(speed);
                        }
                    }
                });


                // Assigned after the listeners that use it, which works because they run only on
                // later taps.
                ll_Nb = (LinearLayout) findViewById(R.id.ll_Nb);

                positionTxt = (TextView) findViewById(R.id.currentPosition);
                durationTxt = (TextView) findViewById(R.id.totalDuration);
                progressBar = (SeekBar) findViewById(R.id.progress);

                //全屏切换设置
                ivFull.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                Drawable drawable = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_info_seekbar_bg_blue);
                Drawable thumb = ContextCompat.getDrawable(Global.getContext(), R.drawable.alivc_seekbar_thumb_blue);
                progressBar.setProgressDrawable(drawable);
                progressBar.setThumb(thumb);
                //播放按钮监听
                pauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the centre button, but it changes only this icon and
                        // leaves bt_stop_or_play as it is.
                        mPlayerState = aliyunVodPlayer.getPlayerState();
                        if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
                            aliyunVodPlayer.pause();
                            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ztthree));
                        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
                            aliyunVodPlayer.resume();
                            pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.newplay));
                        }
                    }
                });

                //进度条监听
                progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The bar's max and progress come from the player's duration and position
                        // (see showVideoProgressInfo), so its value goes straight to seekTo: on a
                        // bar of max 300000 dragged to the middle, progress is 150000 and the
                        // player seeks to 150000. inSeek then freezes progress updates until
                        // onSeekComplete, except after completion, when they are not frozen.
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.seekTo(seekBar.getProgress());
                            if (isCompleted) {
                                inSeek = false;
                            } else {
                                inSeek = true;
                            }
                        }
                    }
                });

                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Hands the new surface to the player; this callback comes after onCreate has
                // built the player, so the field is set.
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Tells the player the surface size or format changed; surfaceDestroyed below does
                // nothing.
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // 监听网络变化
        netWatchdog = new NetWatchdog(this);
        // The listener holds this activity weakly, and onDestroy stops the watch.
        netWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        netWatchdog.startWatch();

                // initVodPlayer must run first: setPlaySource calls prepareAsync and setAutoPlay
                // on the player it creates.
                initVodPlayer();
                setPlaySource();
    }


        /**
         * 网络变化监听
         */
        private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {

        /**
         * Weak, so the watchdog's listener alone does not keep a finished activity reachable; once
         * it is collected the callbacks do nothing.
         */
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyNetChangeListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onWifiTo4G() {
            // All three network callbacks do the same thing: if the activity is still reachable,
            // onPlay sets mAutoPlay and starts the player.
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onPlay();
                     }
            }

        @Override
        public void on4GToWifi() {
                FullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                        activity.onPlay();
                    }
            }

        @Override
        public void onNetDisconnected() {
                FullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                        activity.onPlay();
                    }
            }
    }

        /**
         * Used only by the network callbacks; it relies on initVodPlayer having created the
         * player.
         */
        private void onPlay() {
            mAutoPlay = true;
            aliyunVodPlayer.start();
        }


        /**
         * 初始化视频播放器
         */
        private void initVodPlayer() {
        aliyunVodPlayer = new AliyunVodPlayer(Global.getContext());
        aliyunVodPlayer.setRenderMirrorMode(IAliyunVodPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
        aliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
                // Each listener is a static class holding this activity weakly and forwarding to
                // the private method of the same name, so the player's registered listeners do not
                // keep a destroyed activity reachable.
                aliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(this));
                aliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(this));
                aliyunVodPlayer.setOnErrorListener(new MyErrorListener(this));
                aliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(this));
                aliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(this));
                aliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(this));
                aliyunVodPlayer.setOnUrlTimeExpiredListener(new MyUrlTimeExpriedListener(this));

        aliyunVodPlayer.enableNativeLog();
    }

        private static class MyUrlTimeExpriedListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyUrlTimeExpriedListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onUrlTimeExpired(String oldUrl, String newUrl) {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onUrlTimeExpired(oldUrl, newUrl);
                }
            }
    }


        private void onUrlTimeExpired(String oldUrl, String newUrl) {
        // Position and state are captured before the source is reloaded. onPrepared reads
        // urlExpiredState to decide whether to start again. The old source is stopped before the
        // reload, so the stop can't cancel it.
        urlExpiredPosition = aliyunVodPlayer.getCurrentPosition();
        urlExpiredState = aliyunVodPlayer.getPlayerState();

        aliyunVodPlayer.stop();
        // setPlaySource rebuilds a source from path, not from newUrl, and prepares it again; the
        // seek right after restores the captured spot, e.g. an expiry at 42000 ms resumes at
        // 42000.
        setPlaySource();
        aliyunVodPlayer.seekTo((int) urlExpiredPosition);
    }

        private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyPrepareListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onPrepared() {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onPrepared();
                }
            }
    }

        private void onPrepared() {
        // Playback starts if the static or instance flag is set, or if the player was Started when
        // its URL expired. Since this class sets mAutoPlay only to true, it starts after every
        // prepare unless outside code clears that public field. Mute is applied after start, and
        // only when mMute is true.
        if (sAutoPlay || mAutoPlay || urlExpiredState == IAliyunVodPlayer.PlayerState.Started) {
            aliyunVodPlayer.start();
                if (mMute) {
                    aliyunVodPlayer.setMuteMode(mMute);
                }
            }
        // Reset after each prepare, so a later source prepared by setPlaySource plays on its own
        // too.
        mAutoPlay = true;
    }

        private static class MyFirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyFirstFrameListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onFirstFrameStart();
                }
            }
    }

        private static class MyErrorListener implements IAliyunVodPlayer.OnErrorListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyErrorListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onError(int errorCode, int extra, String errorMsg) {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onError(errorCode, extra, errorMsg);
                }
            }
    }

        private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyCompletionListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onCompletion() {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onCompletion();
                }
            }

    }

        private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<FullscreenActivity> activityWeakReference;

                public MySeekCompleteListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onSeekComplete() {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onSeekComplete();
                }
            }

    }

        private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {

        private WeakReference<FullscreenActivity> activityWeakReference;

                public MyStoppedListener(FullscreenActivity activity) {
                activityWeakReference = new WeakReference<FullscreenActivity>(activity);
        }

        @Override
        public void onStopped() {
            FullscreenActivity activity = activityWeakReference.get();
            if (activity != null) {
                        activity.onStopped();
                }
            }

    }

        private void onFirstFrameStart() {
            // On the first frame the bottom bar is shown and the top toolbar hidden; ll_Nb hides
            // itself after 10000 ms.
            ll_Nb.setVisibility(View.VISIBLE);
            ll_toolbar.setVisibility(View.GONE);
            isVisible = false;
            if (!isVisible) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Nb.setVisibility(View.GONE);
                        isVisible = true;
                        }
                }, 10000);
            }
        // Clearing inSeek before showVideoProgressInfo lets the first refresh draw, and that call
        // starts the one-second update loop.
        inSeek = false;
        showVideoProgressInfo();
    }

        private void onError(int errorCode, int extra, String errorMsg) {
        // Stops the player for every error code before the code-specific check below.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
    }
        if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
            }
        }
    }

        private void onCompletion() {
        isCompleted = true;
        inSeek = false;
        // showVideoProgressInfo draws the final position but also schedules a new tick, so
        // stopUpdateTimer must follow it; in the other order the loop would keep running.
        showVideoProgressInfo();
        stopUpdateTimer();
        AppToast.showToast("播放完成！");
        // Shows the top toolbar again when playback ends, as onFirstFrameStart had hidden it.
        ll_toolbar.setVisibility(View.VISIBLE);
    }

        private void onSeekComplete() {
        // The next one-second tick can then redraw the bar at the new position.
        inSeek = false;
    }

        private void onStopped() {
        // A set replay flag turns mAutoPlay on and is cleared, so it takes effect for one stop
        // only; any seek in progress is forgotten.
        if (replay) {
            mAutoPlay = true;
            }
        replay = false;
        inSeek = false;
    }

        private void setPlaySource() {
        if (path != null) {
            tv_dpTV.setText(title);
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            alsb.setSource(path);
            AliyunLocalSource mAliyunLocalSource = alsb.build();
            // The player prepares asynchronously; playback starts later, from onPrepared, not from
            // this call.
            aliyunVodPlayer.prepareAsync(mAliyunLocalSource);
            // The flag is true from the start, so the chosen file plays once it is prepared.
            aliyunVodPlayer.setAutoPlay(mAutoPlay);
        } else {
            AppToast.showToast("播放地址为空");
        }
    }

    /**
     * Message 0 drives a refresh loop: each handleMessage calls showVideoProgressInfo, which posts
     * the next message 1000 ms later. Created as a field, it runs on the main thread's looper, so
     * the view updates happen on the UI thread.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

        private void showVideoProgressInfo() {
        // While inSeek is set the views are skipped but the next tick is still scheduled, so
        // updates resume on their own after onSeekComplete. The millisecond values are cast to
        // int: max is the duration, the secondary bar the buffered position, e.g. 300000, 120000
        // and 45000 give a bar 40% buffered and 15% played. Max is set first so the new progress
        // is not clamped to an older, smaller max.
        if (aliyunVodPlayer != null && !inSeek) {
        int currentPosition = (int) aliyunVodPlayer.getCurrentPosition();
        positionTxt.setText(TimeFormater.formatMs(currentPosition));
        int duration = (int) aliyunVodPlayer.getDuration();
        durationTxt.setText(TimeFormater.formatMs(duration));
        int bufferPosition = aliyunVodPlayer.getBufferingPosition();
        progressBar.setMax(duration);
        progressBar.setSecondaryProgress(bufferPosition);
        progressBar.setProgress(currentPosition);
        }
        startUpdateTimer();
    }

        private void startUpdateTimer() {
        // Removing a pending message 0 first keeps at most one tick queued, however many callers
        // (first frame, each tick, completion) start the loop.
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
    }

        private void stopUpdateTimer() {
        // Removes the queued tick, ending the loop until startUpdateTimer runs again.
        progressUpdateTimer.removeMessages(0);
    }

        @Override
        protected void onStart() {
                super.onStart();
        }


        @Override
        public void onResume() {
                super.onResume();
                // onResume also runs right after the first onStart, when pausedOnStop is false and
                // nothing is restarted.
                resumePlayerState();
        }



        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Pausing in onStop rather than onPause keeps the video playing while the window is
            // only partly covered, and pauses it once it is no longer visible.
            savePlayerState();
        }

        /**
         * 停止后,恢复播放器
         */
        private void resumePlayerState() {
        // Only a player that onStop paused while it played is started again; one the user paused
        // stays paused, as its icons show.
        IAliyunVodPlayer.PlayerState playerState = aliyunVodPlayer.getPlayerState();
        if (pausedOnStop && playerState == IAliyunVodPlayer.PlayerState.Paused) {
            pausedOnStop = false;
            aliyunVodPlayer.start();
        }
    }



        private void savePlayerState() {
        // isPlaying gates both the pause and the flag, so an onStop without playback changes
        // neither.
        if (aliyunVodPlayer.isPlaying()) {
            aliyunVodPlayer.pause();
            pausedOnStop = true;
        }
    }

        @Override
        public void onDestroy() {
        // The player is stopped before release, the watchdog is stopped so no network callback
        // calls onPlay on a released player, and the queued tick is removed before the handler
        // field is nulled, so handleMessage does not run after teardown.
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
        netWatchdog.stopWatch();
        stopUpdateTimer();
        progressUpdateTimer = null;
        super.onDestroy();
    }

        @Override
        public void onBackPressed() {
            // The back arrow and the full-screen button also come here; onDestroy then stops and
            // releases the player (once).
            super.onBackPressed();
        }
}
