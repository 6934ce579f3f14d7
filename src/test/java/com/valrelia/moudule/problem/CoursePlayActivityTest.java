/*
 * Drives CoursePlayActivity for class 202, whose first lesson, 303 (video v303), is titled 财务分析
 * and whose second, 304 (video v304), is titled 成本分析 in the checks. From open() the tests seek and
 * complete a lesson, write a note, and download lessons singly or all at once. They also manage
 * the downloads in CacheActivity's downloading and done tabs and play one in FullscreenActivity.
 * The settings screen's cache clear is checked too, as is the release of EventBus, sensor and
 * network listeners on close. DownloadDataProvider is a process-wide singleton and LessonRecord
 * rows persist, which is why the @After hook removes every download.
 */
package com.valrelia.moudule.problem;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.app.App;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.entity.CourseCatalogBean;
import com.valrelia.event.CoursePlayEvent;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.SetActivity;
import com.valrelia.moudule.problem.fragment.CacheActivity;
import com.valrelia.utlis.GsonBinder;
import com.valrelia.utlis.donwload.DownloadDataProvider;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Server;

/** The course player, started as "my courses" starts it for a bought class. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /** The player screen open() opened last. */
    private ActivityController<CoursePlayActivity> player;

    /** Each test starts with no downloaded lessons: the downloads and their records outlive a test. */
    @After
    public void deleteDownloads() {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        for (AliyunDownloadMediaInfo info : provider.getAllDownloadMediaInfo()) {
            provider.deleteDownloadMediaInfo(info);
            // Lesson rows are deleted by the same vid so that LessonRecord and the provider agree
            // on what is downloaded.
            LessonRecord.getInstance().deleteByVideo(info.getVid());
        }
    }

    /** Opens class 202 (lessons 303, 304) as ClassAdapter does, and confirms playing on mobile data. */
    private CoursePlayActivity open() throws Throwable {
        // These are the parameters ClassAdapter sends; getSync returns the response on this
        // thread, so the catalog is in hand before the intent is built.
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getToken());
        params.put("classId", "202");
        params.put("isOld", 0);
        CourseCatalogBean.CourseCatalogDataBean bean = GsonBinder.toObj(HttpClient.getInstance().getSync(App.getAppContext(),
                "https://api.example/api/user/myClass", params), CourseCatalogBean.class).getData();
        // A bare Activity only serves as the caller whose started intent is captured and replayed.
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Position 0 and the catalog's last-learned lesson id choose the starting lesson.
        CoursePlayActivity.startAction(new CoursePlayEvent().setPos(0).setData(bean.getLessons()).setBuy(true)
                .setTeacherName(bean.getTeachers().get(0).getName()).setLessonId(bean.getLastLearnLessonId())
                .setClassName(bean.getClassName()).setClassId("202"), caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The controller is kept in player so that a test can later drive the lifecycle down to
        // destroy.
        CoursePlayActivity activity = (player = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup()).get();
        // tv_sure is the confirm button of the dialog that appears on start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The player's state is read by reflection because the activity offers no getter for it.
        idleUntil(() -> state(activity) == IPlayer.started);
        idleUntil(() -> !activity.findViewById(R.id.mLoadPercentView).isShown());
        return activity;
    }

    /**
     * Reads the private mAliyunVodPlayer field and then its state field, for comparison with
     * IPlayer constants.
     */
    private static int state(CoursePlayActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mAliyunVodPlayer"), "state");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This overload is for list rows, whose views come from a view holder rather than from the
     * activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonPlaysToItsEndAndTheNextStartsWithProgressSaved() throws Throwable {
        CoursePlayActivity activity = open();
        // 拖到 5 分钟处（替身不解码，媒体时长为 0，先给进度条一个长度），再由“解码器”播到结尾
        SeekBar bar = activity.findViewById(R.id.progress);
        // The values are milliseconds: 300000 of 900000 is 5 minutes, shown as 05:00.
        bar.setMax(900000);
        bar.setProgress(300000);
        // The listener is called directly, as a finger lift would call it, and that is what
        // triggers the seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleUntil(() -> "05:00".equals(text(activity, R.id.currentPosition)));
        ((AliPlayer) ReflectionHelpers.getField(activity, "mAliyunVodPlayer")).complete();
        idleUntil(() -> activity.findViewById(R.id.playNext).isShown());

        activity.findViewById(R.id.playNext).performClick();
        JsonObject user = rule.user;
        // last_lessons appears on the user only once progress is saved, so it marks the save as
        // done.
        idleUntil(() -> user.has("last_lessons"));
        // learned[303] = 300, which is the 300000 ms position stored in seconds.
        assertEquals("300", user.getAsJsonObject("learned").get("303").getAsString());
        // The class's last lesson is recorded as 303, the lesson just finished.
        assertEquals("303", user.getAsJsonObject("last_lessons").get("202").getAsString());
        assertEquals("下一集！", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.rv_course_table);
        // Row 1 has no holder until it is scrolled into view; its selected title marks 304 as the
        // lesson now playing.
        list.scrollToPosition(1);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title).isSelected());
    }

    @Test
    public void noteIsWrittenOnTheLessonPlaying() throws Throwable {
        CoursePlayActivity activity = open();
        activity.findViewById(R.id.ll_edit_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting empty content shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "请填写笔记内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("名义利率与实际利率的换算");
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> !dialog.isShowing());
        // The note is stored against lesson 303, the lesson playing, with the title and content
        // given.
        JsonObject note = rule.server.data.getAsJsonArray("class_notes").get(0).getAsJsonObject();
        assertEquals("303", note.get("lesson_id").getAsString());
        assertEquals("经济精讲班", note.get("title").getAsString());
        assertEquals("名义利率与实际利率的换算", note.get("content").getAsString());
    }

    @Test
    public void twoLessonsAreDownloadedSeenInBothTabsPlayedAndOneDeleted() throws Throwable {
        // 下载列表由首页（MainActivity）在应用启动时建好
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        downloadBoth(activity, provider);

        activity.findViewById(R.id.ll_download).performClick();
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        List<Fragment> pages = cache.getSupportFragmentManager().getFragments();
        // Fragment 0 is the downloading tab (a ListView) and fragment 1 is the done tab (a
        // RecyclerView); both use the view id thecache_rx.
        ListView downloading = pages.get(0).getView().findViewById(R.id.thecache_rx);
        RecyclerView done = pages.get(1).getView().findViewById(R.id.thecache_rx);
        // The downloading tab still lists both lessons after they have finished.
        assertEquals(2, downloading.getAdapter().getCount());
        assertEquals(2, done.getAdapter().getItemCount());

        done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down_play).performClick();
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
        // Runs the queued startup work, so that the fullscreen player exists before complete() is
        // called on it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AliyunVodPlayer) ReflectionHelpers.getField(full, "aliyunVodPlayer")).complete();
        idleUntil(() -> "播放完成！".equals(ShadowToast.getTextOfLatestToast()));
        // The first done item is lesson 303.
        assertEquals("财务分析", text(full, R.id.tv_dpTV));
        full.onBackPressed();

        // The first download's save path is checked to exist now and to be gone after the delete.
        File first = new File(provider.getAllDownloadMediaInfo().get(0).getSavePath());
        assertTrue(first.isFile());
        // tv_bj enters edit mode, the checkbox marks the first row, ll_sc asks to delete, and
        // tv_sure confirms.
        cache.findViewById(R.id.tv_bj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        downloading.getChildAt(0).findViewById(R.id.cb_check).performClick();
        cache.findViewById(R.id.ll_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Deleting removes both the provider entry and the file, which leaves only lesson 304.
        assertEquals(1, downloading.getAdapter().getCount());
        assertEquals("成本分析", provider.getAllDownloadMediaInfo().get(0).getTitle());
        assertFalse(first.exists());

        // 再次打开课程：留下的成本分析标为已下载，删掉的财务分析可再下载
        RecyclerView lessons = open().findViewById(R.id.rv_course_table);
        idleUntil(() -> lessons.findViewHolderForAdapterPosition(0) != null);
        // icon() compares the id of the resource the drawable was loaded from, not its pixels.
        assertEquals(R.mipmap.xz2, icon(lessons, 0));
        lessons.scrollToPosition(1);
        idleUntil(() -> lessons.findViewHolderForAdapterPosition(1) != null);
        assertEquals(R.mipmap.yhc, icon(lessons, 1));
    }

    @Test
    public void playAuthIsAwaitedWhileTheScreenGoesOnForAPickedLessonAndADownloadedOne() throws Throwable {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        // The test pauses first, so that reaching started later shows lesson 304 actually began
        // once its auth was released.
        activity.findViewById(R.id.pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 服务器压住播放凭证的答复：点选第二课、点第一课的下载图标都不等它
        CountDownLatch letGo = new CountDownLatch(1);
        List<String> answered = new CopyOnWriteArrayList<>();
        // The original handler is taken from the server's private routes map so that the wrapper
        // can answer with it.
        Server.Handler auth = ReflectionHelpers.<Map<String, Server.Handler>>getField(rule.server, "routes").get("/api/apibook/playauth");
        // Each play-auth request now waits up to 3 seconds for letGo, records its vid, and is then
        // answered as before.
        rule.server.register("/api/Apibook/playAuth", r -> {
            letGo.await(3, TimeUnit.SECONDS);
            answered.add(r.param("vid"));
            return auth.handle(r);
        });
        RecyclerView list = activity.findViewById(R.id.rv_course_table);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_download).performClick();
        list.scrollToPosition(1);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both taps have returned while no auth was answered, which shows that neither waited for
        // it.
        assertTrue(answered.isEmpty());

        letGo.countDown();
        // Once released, lesson 304 plays and lesson 303's download completes; containsAll accepts
        // the two vids in either order.
        idleUntil(() -> state(activity) == IPlayer.started && provider.getComplete().size() == 1);
        assertTrue(answered.containsAll(Arrays.asList("v304", "v303")));
        assertEquals("财务分析", provider.getComplete().get(0).getTitle());
    }

    @Test
    public void closingThePlayerLetsGoOfTheBusAndTheSensors() throws Throwable {
        CoursePlayActivity activity = open();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // iv_top_left finishes the activity; the controller then takes it through destroy before
        // the checks.
        activity.findViewById(R.id.iv_top_left).performClick();
        assertTrue(activity.isFinishing());
        player.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theFullScreenPlayerKeepsAPauseOverLeavingAndStopsWatchingTheNetworkWhenClosed() throws Throwable {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        downloadBoth(activity, provider);
        activity.findViewById(R.id.ll_download).performClick();
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView done = cache.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.thecache_rx);
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The CONNECTIVITY_ACTION receiver count before the fullscreen player opens; after the
        // player is destroyed, the count must be back to this.
        int watchers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(network).size();
        done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down_play).performClick();
        ActivityController<FullscreenActivity> full = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(cache).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AliyunVodPlayer video = ReflectionHelpers.getField(full.get(), "aliyunVodPlayer");
        // Playback of the download starts without any tap once the queued work has run.
        assertEquals(IAliyunVodPlayer.PlayerState.Started, video.getPlayerState());

        // 暂停后离开应用再回来：仍是暂停
        full.get().findViewById(R.id.pause).performClick();
        // A pause, stop, restart and resume must not resume playback by itself.
        full.pause().stop().restart().resume();
        assertEquals(IAliyunVodPlayer.PlayerState.Paused, video.getPlayerState());
        full.get().onBackPressed();
        full.pause().stop().destroy();
        assertEquals(watchers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(network).size());
    }

    @Test
    public void settingsClearTheDownloadedLessons() throws Throwable {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        downloadBoth(activity, provider);
        File video = new File(provider.getComplete().get(0).getSavePath());
        // Once downloaded, the row for v303 holds "2" in Is_chaosw.
        assertEquals("2", LessonRecord.getInstance().selectByVideo("v303").get(0).getIs_chaosw());

        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        // Clearing from settings must delete the video file, the lesson rows and every provider
        // entry.
        set.findViewById(R.id.ll_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertTrue(LessonRecord.getInstance().selectByVideo("v303").isEmpty());
        assertTrue(provider.getAllDownloadMediaInfo().isEmpty());
    }

    @Test
    public void aLessonUncheckedInSelectAllStaysUncheckedWhenTheListRedraws() throws Throwable {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        RecyclerView lessons = activity.findViewById(R.id.rv_course_table);
        // Selecting all shows a checked checkbox on each row once 100 ms of looper time has
        // passed.
        activity.findViewById(R.id.iv_qx).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CheckBox first = lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_check);
        assertTrue(first.isShown() && first.isChecked());
        // This unchecks lesson 303 only.
        first.performClick();
        // 第一课滑出屏幕，改播第二课（课表重绘），再滑回第一课
        lessons.scrollToPosition(1);
        // The test waits until row 0 has been recycled, so its checkbox state must come from the
        // adapter when the row is bound again.
        idleUntil(() -> lessons.findViewHolderForAdapterPosition(0) == null);
        // Playing lesson 304 redraws the lesson table.
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        lessons.scrollToPosition(0);
        idleUntil(() -> lessons.findViewHolderForAdapterPosition(0) != null);
        assertFalse(((CheckBox) lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_check)).isChecked());
        // Only the lesson still checked is queued: the toast counts 1 and the single completed
        // download is 成本分析.
        activity.findViewById(R.id.iv_xz).performClick();
        assertEquals("已添加1个视频!", ShadowToast.getTextOfLatestToast());
        // Delayed tasks on the main looper run only when its clock is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> provider.getComplete().size() == 1);
        assertEquals("成本分析", provider.getComplete().get(0).getTitle());
    }

    @Test
    public void cachePagesShowLaterDownloadsAndDeleteTheCheckedRows() throws Throwable {
        DownloadDataProvider provider = DownloadDataProvider.getSingleton(App.getAppContext());
        CoursePlayActivity activity = open();
        RecyclerView lessons = activity.findViewById(R.id.rv_course_table);
        // One lesson is downloaded before the cache screen opens.
        lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_download).performClick();
        idleUntil(() -> provider.getComplete().size() == 1);
        activity.findViewById(R.id.ll_download).performClick();
        // The controller is kept so that the screen can be destroyed at the end.
        ActivityController<CacheActivity> controller = Robolectric.buildActivity(CacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        CacheActivity cache = controller.get();
        List<Fragment> pages = cache.getSupportFragmentManager().getFragments();
        ListView downloading = pages.get(0).getView().findViewById(R.id.thecache_rx);
        RecyclerView done = pages.get(1).getView().findViewById(R.id.thecache_rx);

        // 已下载页打开后又下完一课：下拉刷新后列出两课
        lessons.scrollToPosition(1);
        idleUntil(() -> lessons.findViewHolderForAdapterPosition(1) != null);
        lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_download).performClick();
        idleUntil(() -> provider.getComplete().size() == 2);
        ((SmartRefreshLayout) pages.get(1).getView().findViewById(R.id.srl_refresh)).autoRefresh();
        idleUntil(() -> done.getChildCount() == 2);

        // 已下载页删去勾选的第一课
        turn(cache, R.id.rb2);
        cache.findViewById(R.id.tv_bj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        done.getChildAt(0).findViewById(R.id.cb_check).performClick();
        cache.findViewById(R.id.ll_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> done.getChildCount() == 1);
        // The row left is lesson 304.
        assertEquals("成本分析", text(done.getChildAt(0), R.id.tv_video_name));

        // 下载中页删空后，新加的下载照样列出（删除后编辑键仍是“取消”，先点它退出编辑）
        cache.findViewById(R.id.tv_bj).performClick();
        turn(cache, R.id.rb1);
        cache.findViewById(R.id.tv_bj).performClick();
        // The downloading page lists only the one lesson left.
        idleUntil(() -> downloading.getChildCount() == 1);
        // ll_qx checks every row on the page before the delete.
        cache.findViewById(R.id.ll_qx).performClick();
        cache.findViewById(R.id.ll_sc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> downloading.getChildCount() == 0);
        // Select-all followed by download in the player queues both lessons again.
        activity.findViewById(R.id.iv_qx).performClick();
        activity.findViewById(R.id.iv_xz).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> provider.getComplete().size() == 2);
        // An extra second lets the page's periodic refresh list the new items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> downloading.getChildCount() == 2);

        // 关掉的缓存页不再每秒刷新列表
        controller.pause().stop().destroy();
        // Deleting a file gives a refresh that was still running something to change, so the count
        // of 2 shows it stopped.
        new File(provider.getComplete().get(0).getSavePath()).delete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, downloading.getAdapter().getCount());
    }

    /** Taps a tab of the cache screen; the pager scrolls on drawn frames, which Robolectric draws only when asked. */
    private static void turn(CacheActivity cache, int tab) {
        cache.findViewById(tab).performClick();
        // One second of looper time lets the tab switch settle before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the decor view once onto a 480x800 bitmap is what makes the pager step its
        // scroll.
        cache.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** Selects both lessons of the class for download and waits until both are downloaded. */
    private static void downloadBoth(CoursePlayActivity activity, DownloadDataProvider provider) throws Throwable {
        activity.findViewById(R.id.iv_qx).performClick();
        activity.findViewById(R.id.iv_xz).performClick();
        // The toast counts the two queued lessons.
        assertEquals("已添加2个视频!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> provider.getComplete().size() == 2);
    }

    /** The download icon of a lesson row. */
    private static int icon(RecyclerView lessons, int pos) {
        ImageView icon = lessons.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.AuditionFragment_iten_iv);
        // getCreatedFromResId gives the resource the drawable came from, so callers compare it
        // with R.mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
