package com.valrelia.moudule.mfkc;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.entity.AuditionClassEntity;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.mfkc.activity.NetworkAllActivityT;
import com.valrelia.moudule.mine.activity.MyOrderActivity;
import com.valrelia.moudule.store.activity.AuditionActivity;
import com.valrelia.moudule.store.activity.NetworkConfirmOrderActivity;
import com.valrelia.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/** The free-course tab: exams with their subjects and packages, all packages of an exam, a course and signing up. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseTest extends HomeScreens {
    /** Opens 二建管理冲刺班 (lessons 施工管理 free, 合同管理 locked) from the second subject of the first exam. */
    private AuditionActivity course() throws Exception {
        View free = tab("免费课程");
        shows(free, "二级建造师", "一建经济免费体验课");
        ((TabLayout) free.findViewById(R.id.tv_subject)).getTabAt(1).select();
        shows(free, "二建管理冲刺班");
        EventBus.getDefault().removeStickyEvent(AuditionClassEntity.class);
        click(row(free, "二建管理冲刺班"));
        AuditionActivity course = next(home, AuditionActivity.class);
        return course;
    }

    /** Signs up for 二建管理冲刺班: its confirm screen. */
    private NetworkConfirmOrderActivity signUp() throws Exception {
        AuditionActivity course = course();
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
    }

    @Test
    public void aCourseShowsDetailsTeachersAndLessonsPlaysAFreeLessonAndRefusesALockedOne() throws Exception {
        AuditionActivity course = course();
        View page = course.getWindow().getDecorView();
        shows(page, "二建管理冲刺班", "￥298.00", "购买此课程将获得30学习币", "李老师", "考前冲刺。\n\n");
        ((TabLayout) course.findViewById(R.id.audition_tl)).getTabAt(1).select();
        shows(page, "施工管理", "合同管理");

        click(row(page, "合同管理"));
        assertEquals("购买后解锁此章节", ShadowToast.getTextOfLatestToast());
        click(row(page, "施工管理"));
        Object player = ReflectionHelpers.getField(course, "mAliyunVodPlayer");
        idleUntil(() -> (int) ReflectionHelpers.getField(player, "state") == IPlayer.started);
    }

    @Test
    public void signingUpLeavesAnUnpaidOrderThatMyOrdersShowsAndDeletes() throws Exception {
        NetworkConfirmOrderActivity confirm = signUp();
        click(confirm.findViewById(R.id.btn_confirm_pay));
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("item_id").getAsString().equals("103")).collect(Collectors.toList());
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertEquals("alipay", orders.get(0).get("pay_type").getAsString());

        click(tab("学习中心").findViewById(R.id.tv_order));
        MyOrderActivity mine = next(home, MyOrderActivity.class);
        View list = mine.getWindow().getDecorView();
        shows(list, "二建管理冲刺班", "298.00", "一建经济教材");
        click(row(list, "二建管理冲刺班").findViewById(R.id.sc));
        idleUntil(() -> !texts(list).contains("二建管理冲刺班"));
        assertTrue(rule.server.data.getAsJsonArray("orders").asList().stream().noneMatch(o -> o.getAsJsonObject().get("item_id").getAsString().equals("103")));
        // the row that was below, bound before the first delete, shows its image and is deleted in its turn
        idleUntil(() -> ((ImageView) row(list, "一建经济教材").findViewById(R.id.iv_icon)).getDrawable() != null);
        click(row(list, "一建经济教材").findViewById(R.id.sc));
        idleUntil(() -> !texts(list).contains("一建经济教材"));
        assertTrue(rule.server.data.getAsJsonArray("orders").asList().stream().noneMatch(o -> o.getAsJsonObject().get("item_id").getAsString().equals("1001")));
        mine.findViewById(R.id.rb_pay).performClick();
        shows(list, "一建全科精讲班");
        idleUntil(() -> ((ImageView) row(list, "一建全科精讲班").findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    @Test
    public void weChatPayAnswersUnpaidOnTheConfirmScreen() throws Exception {
        NetworkConfirmOrderActivity confirm = signUp();
        click(confirm.findViewById(R.id.ll_wechat));
        click(confirm.findViewById(R.id.btn_confirm_pay));
        WXPayEntryActivity answer = next(confirm, WXPayEntryActivity.class);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answer.isFinishing());
        assertFalse(confirm.isFinishing());
        JsonObject order = rule.server.data.getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get("item_id").getAsString().equals("103")).findFirst().get();
        assertEquals("wechat 0", order.get("pay_type").getAsString() + " " + order.get("status").getAsString());
    }
}
