/*
 * Exercises the free-course tab and the course screen against the server held by rule. The tests
 * cover browsing exams, subjects and packages, a refresh whose exam list fails, playing and
 * refusing lessons, play-auth timing, releasing listeners on close, and signing up with alipay and
 * WeChat pay. course(), freeCourse() and signUp() are the shared routes onto the course and
 * confirm screens. The player's state is private, so state() reads it by reflection, and the tests
 * wait on it with idleUntil. Several tests swap a server route with register before acting, and
 * orders are checked in rule.server.data after the payment fails.
 */
package com.valrelia.moudule.mfkc;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.R;
import com.valrelia.entity.AuditionClassEntity;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.moudule.mine.activity.MyOrderActivity;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.valrelia.moudule.store.activity.NetworkConfirmOrderActivity;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import stubserver.Server;

/** The free-course tab: exams with their subjects and packages, all packages of an exam, a course and signing up. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseTest extends HomeScreens {
    /** Opens 二建管理冲刺班 (lessons 施工管理 free, 合同管理 locked) from the second subject of the first exam. */
    private AuditionActivity course() throws Exception {
        View free = tab("免费课程");
        shows(free, "二级建造师", "一建经济免费体验课");
        ((TabLayout) free.findViewById(R.id.tv_subject)).getTabAt(1).select();
        // Selecting the second subject tab brings 二建管理冲刺班 into the list.
        shows(free, "二建管理冲刺班");
        // Any sticky AuditionClassEntity the bus still holds is removed, so the course screen
        // cannot pick up one left from an earlier opening.
        EventBus.getDefault().removeStickyEvent(AuditionClassEntity.class);
        click(row(free, "二建管理冲刺班"));
        AuditionActivity course = next(home, AuditionActivity.class);
        return course;
    }

    /** Opens 一建经济免费体验课 (lessons 资金时间价值 and 利息计算, both free) on its 课件 tab. */
    private AuditionActivity freeCourse() throws Exception {
        View free = tab("免费课程");
        shows(free, "一建经济免费体验课");
        EventBus.getDefault().removeStickyEvent(AuditionClassEntity.class);
        click(row(free, "一建经济免费体验课"));
        AuditionActivity course = next(home, AuditionActivity.class);
        ((TabLayout) course.findViewById(R.id.audition_tl)).getTabAt(1).select();
        // The course screen's second tab lists its lessons.
        shows(course.getWindow().getDecorView(), "资金时间价值", "利息计算");
        return course;
    }

    private static int state(AuditionActivity course) {
        // Both the player field and its state field are private, so they are read by reflection;
        // the value is compared with the IPlayer constants.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(course, "mAliyunVodPlayer"), "state");
    }

    /** Signs up for 二建管理冲刺班: its confirm screen. */
    private NetworkConfirmOrderActivity signUp() throws Exception {
        AuditionActivity course = course();
        // The apply button carries the price 298.00, which the confirm screen repeats.
        shows(course.getWindow().getDecorView(), "立即报名 ￥298.00");
        click(course.findViewById(R.id.audition_apply_ll));
        NetworkConfirmOrderActivity confirm = next(course, NetworkConfirmOrderActivity.class);
        shows(confirm.getWindow().getDecorView(), "二建管理冲刺班", "￥298.00");
        return confirm;
    }

    @Test
    public void examsSubjectsAndPackagesThenAllPackagesOfAnExam() throws Exception {
        View free = tab("免费课程");
        shows(free, "建造师", "会计", "教师资格", "医学", "公务员", "一级建造师", "二级建造师", "一建经济免费体验课", "一建全科精讲班");
        click(free.findViewById(R.id.ll_more));
        NetworkAllActivityT all = next(home, NetworkAllActivityT.class);
        shows(all.getWindow().getDecorView(), "一建经济免费体验课", "一建全科精讲班", "二建管理冲刺班", "¥298.00元");
        ((TabLayout) all.findViewById(R.id.tvTwo_exam)).getTabAt(1).select();
        // Picking the second exam tab stores 12 under this preference key.
        assertEquals("12", SharedPrefUtil.getInstance().getString("com.xinxuejytesttcategoriesidT"));
    }

    @Test
    public void aPullToRefreshWhoseExamListFailsEndsWithTheEmptyRows() throws Exception {
        View free = tab("免费课程");
        shows(free, "一建全科精讲班");
        // From here on, only the exam list answers with a 500 error; the request is made by the
        // pull-to-refresh below.
        rule.server.register("/api/exam", r -> Server.error(500, "服务器错误"));
        SmartRefreshLayout refresh = free.findViewById(R.id.srl_refresh);
        refresh.autoRefresh();
        // The refresh must still end even though its exam request failed.
        idleUntil(() -> !refresh.isRefreshing());
        // The failure leaves the empty view shown and the earlier packages cleared, rather than
        // stale rows.
        assertEquals(View.VISIBLE, free.findViewById(R.id.av_nodata1).getVisibility());
        assertFalse(texts(free).contains("一建全科精讲班"));
    }

    @Test
    public void aCourseShowsDetailsTeachersAndLessonsPlaysAFreeLessonAndRefusesALockedOne() throws Exception {
        AuditionActivity course = course();
        View page = course.getWindow().getDecorView();
        shows(page, "二建管理冲刺班", "￥298.00", "购买此课程将获得30学习币", "李老师", "考前冲刺。\n\n");
        ((TabLayout) course.findViewById(R.id.audition_tl)).getTabAt(1).select();
        shows(page, "施工管理", "合同管理");

        click(row(page, "合同管理"));
        // 合同管理 is locked, so tapping it gives the unlock toast.
        assertEquals("购买后解锁此章节", ShadowToast.getTextOfLatestToast());
        click(row(page, "施工管理"));
        Object player = ReflectionHelpers.getField(course, "mAliyunVodPlayer");
        // Playing is judged by the player's reflected state reaching started.
        idleUntil(() -> (int) ReflectionHelpers.getField(player, "state") == IPlayer.started);
    }

    @Test
    public void aSecondLessonPickedResumesOnTheMiddleButtonAndIsTheLastOfTheList() throws Exception {
        AuditionActivity course = freeCourse();
        View page = course.getWindow().getDecorView();
        click(row(page, "资金时间价值"));
        idleUntil(() -> state(course) == IPlayer.started);
        // The first lesson is paused before the second is picked, and the second then starts
        // playing without a tap on play.
        click(course.findViewById(R.id.pause));
        click(row(page, "利息计算"));
        idleUntil(() -> state(course) == IPlayer.started);
        click(course.findViewById(R.id.pause));
        // Runs the main looper's pending work, so the pause has fully taken effect before the
        // middle button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The middle button resumes the second lesson, taking its state from paused back to
        // started.
        click(course.findViewById(R.id.bt_stop_or_play));
        assertEquals(IPlayer.started, state(course));

        ((AliPlayer) ReflectionHelpers.getField(course, "mAliyunVodPlayer")).complete();
        // Completing the player on the last lesson ends with this toast, and no play-next button
        // is shown since no lesson follows.
        idleUntil(() -> "播放结束！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, course.findViewById(R.id.playNext).getVisibility());
    }

    @Test
    public void aLessonsPlayAuthIsAwaitedWhileTheScreenGoesOnAndAFailedOneIsShownInsteadOfPlayingTheLast() throws Exception {
        AuditionActivity course = freeCourse();
        View page = course.getWindow().getDecorView();
        // 服务器压住播放凭证的答复：点选课时不等它
        CountDownLatch letGo = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The handler already routed for play auth is taken from the server's private routes map,
        // so the delaying handler can still answer with it.
        Server.Handler auth = ReflectionHelpers.<Map<String, Server.Handler>>getField(rule.server, "routes").get("/api/apibook/playauth");
        rule.server.register("/api/Apibook/playAuth", r -> {
            letGo.await(3, TimeUnit.SECONDS);
            answered.set(true);
            return auth.handle(r);
        });
        click(row(page, "资金时间价值"));
        // The tap has returned while the answer is still held back, so picking a lesson does not
        // wait for its auth.
        assertFalse(answered.get());
        // Releasing the latch lets the held answer through, after which playing starts.
        letGo.countDown();
        idleUntil(() -> state(course) == IPlayer.started);

        // 下一课的凭证请求失败：报出错误，不拿上一课的凭证接着放
        click(course.findViewById(R.id.pause));
        // From here on, every play-auth request throws on the server side.
        rule.server.register("/api/Apibook/playAuth", r -> {
            throw new IllegalStateException("凭证服务不可用");
        });
        // The toast count before the tap lets the wait end on any new toast, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        click(row(page, "利息计算"));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The player stays paused instead of starting again with the first lesson's auth.
        assertEquals(IPlayer.paused, state(course));
    }

    @Test
    public void closingACourseLetsGoOfTheBusAndTheSensors() throws Exception {
        View free = tab("免费课程");
        shows(free, "一建经济免费体验课");
        click(row(free, "一建经济免费体验课"));
        // The course screen's intent may come after the tap returns, so the test waits for it
        // before building the screen.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Built through an ActivityController rather than next(), so the test can drive the screen
        // through pause, stop and destroy.
        ActivityController<AuditionActivity> controller = Robolectric.buildActivity(AuditionActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AuditionActivity course = controller.get();
        SensorManager sensors = (SensorManager) course.getSystemService(Context.SENSOR_SERVICE);
        // The top-left button finishes the screen.
        click(course.findViewById(R.id.iv_top_left));
        assertTrue(course.isFinishing());
        // The checks come after destroy: by then the screen must have left the bus and removed
        // every sensor listener.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(course));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void signingUpLeavesAnUnpaidOrderThatMyOrdersShowsAndDeletes() throws Exception {
        NetworkConfirmOrderActivity confirm = signUp();
        click(confirm.findViewById(R.id.btn_confirm_pay));
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("item_id").getAsString().equals("103")).collect(Collectors.toList());
        // With no payment method picked, the first order for item 103 is unpaid and carries
        // alipay.
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertEquals("alipay", orders.get(0).get("pay_type").getAsString());

        // My orders opens from the learning-centre tab and lists the new order alongside one for
        // 一建经济教材.
        click(tab("学习中心").findViewById(R.id.tv_order));
        MyOrderActivity mine = next(home, MyOrderActivity.class);
        View list = mine.getWindow().getDecorView();
        shows(list, "二建管理冲刺班", "298.00", "一建经济教材");
        // The sc view in a row deletes that order.
        click(row(list, "二建管理冲刺班").findViewById(R.id.sc));
        idleUntil(() -> !texts(list).contains("二建管理冲刺班"));
        // No order for item 103 is left on the server.
        assertTrue(rule.server.data.getAsJsonArray("orders").asList().stream().noneMatch(o -> o.getAsJsonObject().get("item_id").getAsString().equals("103")));
        // the row that was below, bound before the first delete, shows its image and is deleted in its turn
        idleUntil(() -> ((ImageView) row(list, "一建经济教材").findViewById(R.id.iv_icon)).getDrawable() != null);
        click(row(list, "一建经济教材").findViewById(R.id.sc));
        idleUntil(() -> !texts(list).contains("一建经济教材"));
        assertTrue(rule.server.data.getAsJsonArray("orders").asList().stream().noneMatch(o -> o.getAsJsonObject().get("item_id").getAsString().equals("1001")));
        // The rb_pay tab switches the list to paid orders, where 一建全科精讲班 is shown together with
        // its image.
        mine.findViewById(R.id.rb_pay).performClick();
        shows(list, "一建全科精讲班");
        idleUntil(() -> ((ImageView) row(list, "一建全科精讲班").findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    @Test
    public void weChatPayAnswersUnpaidOnTheConfirmScreen() throws Exception {
        NetworkConfirmOrderActivity confirm = signUp();
        // Picking WeChat pay before confirming sends the answer through WXPayEntryActivity.
        click(confirm.findViewById(R.id.ll_wechat));
        click(confirm.findViewById(R.id.btn_confirm_pay));
        WXPayEntryActivity answer = next(confirm, WXPayEntryActivity.class);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The WeChat answer screen closes itself, while the confirm screen stays open.
        assertTrue(answer.isFinishing());
        assertFalse(confirm.isFinishing());
        JsonObject order = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("item_id").getAsString().equals("103")).findFirst().get();
        // The same order now records wechat as its pay type and is still unpaid.
        assertEquals("wechat 0", order.get("pay_type").getAsString() + " " + order.get("status").getAsString());
    }
}
