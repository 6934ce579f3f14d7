/*
 * Exercises a paper's detail screen and the answering screen it starts, on top of the rule,
 * activity tracking and view helpers in ScreenTest. openPaper() puts paper 901, its product, its
 * subject and the timer into the TopicClient singleton before starting PaperDetailActivity, which
 * is started with no intent extras. The detail pager holds the introduction, the comments on page
 * 1 and the exam records on page 2; tests switch pages and wait for each list to load from the
 * rule's server. Exams and practice run in TopicActivity, and the countdown moves only as the main
 * looper is advanced by idleFor.
 */
package com.valrelia.topic;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.R;
import com.valrelia.moudule.problem.PaperDetailActivity;
import com.valrelia.moudule.problem.TopicResultActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Papers: the introduction, comments and likes, a timed exam and its record, practice without the timer. */
@RunWith(RobolectricTestRunner.class)
public class PaperDetailActivityTest extends ScreenTest {

    @Test
    public void introductionIsShown() throws Exception {
        PaperDetailActivity detail = openPaper();
        // The introduction comes from the server, so the name is polled before the other fields
        // are read.
        idleUntil(() -> "2023年一建经济真题".equals(text(detail, R.id.tv_name)));
        assertEquals("时长：30分钟", text(detail, R.id.tv_time));
        assertEquals("总分：7分", text(detail, R.id.tv_score));
        assertEquals("题数：4题", text(detail, R.id.tv_item_num));
        assertEquals("真题精选，限时30分钟。", text(detail, R.id.tv_desc).trim());
    }

    @Test
    public void commentsArePagedAddedAndLiked() throws Exception {
        // Adds ten comments (ids 3–12) to the two already seeded, making twelve, more than one
        // page of ten.
        JsonArray comments = rule.server.data.getAsJsonArray("paper_comments");
        for (int i = 3; i <= 12; i++) {
            comments.add(JsonParser.parseString("{id: '" + i + "', paper_id: '901', user_id: '2', username: '考友甲', content: '评论" + i
                    + "', create_time: '2026-01-14 10:00:00', likes: []}"));
        }
        PaperDetailActivity detail = openPaper();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        // The comment list lives on pager page 1.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);// 表头 + 第一页 10 条
        ((SmartRefreshLayout) detail.findViewById(R.id.srl_refresh)).autoLoadMore();
        // Load-more fetches the remaining two comments: 1 header + 12 comments = 13 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 13);

        // Submitting an empty comment is refused by toast and nothing is posted, as the unchanged
        // count of 12 shows.
        detail.findViewById(R.id.bt_tj).performClick();
        assertEquals("请填写你的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(12, comments.size());
        ((EditText) detail.findViewById(R.id.evaluationfragment_et_content)).setText("很有帮助");
        detail.findViewById(R.id.bt_tj).performClick();
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        list.scrollBy(0, 5000);// 重新加载还没回来时滑动列表
        list.scrollToPosition(0);
        // After the reload, the new comment must sit in row 1, just under the header, even though
        // the list was scrolled while the reload was pending.
        idleUntil(() -> list.getChildCount() > 1 && "很有帮助".equals(text(list.getChildAt(1), R.id.commments_iv_content)));
        // The success toast must still be the latest, so the reload shows no other toast.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Liking row 1 raises its count to 1, disables the button and stores user "1" in the likes
        // of comment index 12, the one just added.
        list.getChildAt(1).findViewById(R.id.comments_iten2_iv).performClick();
        idleUntil(() -> "1".equals(text(list.getChildAt(1), R.id.comments_iten2_tv)));
        assertFalse(list.getChildAt(1).findViewById(R.id.comments_iten2_iv).isEnabled());
        assertEquals("[\"1\"]", comments.get(12).getAsJsonObject().get("likes").toString());
    }

    /**
     * The countdown and the recorded time move only as the main looper is idled: the 90 s here,
     * plus the later waits and the helpers' idling, give the 01:32 on the result page.
     */
    @Test
    public void timedExamIsSubmittedAndRecorded() throws Exception {
        PaperDetailActivity detail = openPaper();
        detail.findViewById(R.id.tv_exam_mode).performClick();
        TopicActivity exam = next(detail, TopicActivity.class);
        idleUntil(() -> page(exam, 0) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // Exam mode hides the rg_type mode switch; the practice test expects it to be visible.
        assertEquals(View.GONE, exam.findViewById(R.id.rg_type).getVisibility());
        assertEquals("28:29", text(exam, R.id.tv_title));

        click(option(exam, 0, 1));// 801 选对后自动到下一题
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms the pager has moved itself from item 0 to item 1.
        assertEquals(1, exam.getViewPager().getCurrentItem());
        click(option(exam, 1, 0));// 802 全选对
        click(option(exam, 1, 1));
        click(option(exam, 1, 2));
        // After the multiple-choice answers, the pager is moved by hand to item 2.
        exam.getViewPager().setCurrentItem(2);
        click(option(exam, 2, 1));// 803 "正确"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(option(exam, 3, 1));// 808 选错
        exam.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TopicResultActivity result = next(exam, TopicResultActivity.class);
        // With 808 answered wrong, the score is 5 of the paper's total of 7.
        assertEquals("5分", text(result, R.id.tv_score));
        assertEquals("用时 01:32", text(result, R.id.tv_time));

        // The server record 1001 is stored with status "1" and score "5".
        JsonObject record = record("1001");
        assertEquals("1", record.get("status").getAsString());
        assertEquals("5", record.get("score").getAsString());
        // A new detail screen shows this attempt on pager page 2.
        PaperDetailActivity again = openPaper();
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView records = (RecyclerView) again.findViewById(R.id.rv_record);
        idleUntil(() -> records.getChildCount() == 2);// 表头 + 这次考试
        assertEquals("5分", text(records.getChildAt(1), R.id.tv_score));
        assertEquals("01:32", text(records.getChildAt(1), R.id.tv_time));
        idleUntil(() -> "参考：1人".equals(text(again, R.id.tv_reference)));// 试卷详情与记录分开加载
    }

    @Test
    public void practiceHasNoTimerAndResumesWhereItStopped() throws Exception {
        PaperDetailActivity detail = openPaper();
        detail.findViewById(R.id.tv_practice_mode).performClick();
        TopicActivity practice = next(detail, TopicActivity.class);
        idleUntil(() -> page(practice, 0) != null);
        // Practice shows the analysis right after an answer, and after five seconds the timer
        // title is still hidden.
        click(option(practice, 0, 0));
        assertEquals(View.VISIBLE, page(practice, 0).findViewById(R.id.ll_analysis).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.rg_type).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.tv_title).getVisibility());

        practice.onBackPressed();// 退出时保存进度
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(practice::isFinishing);
        // Leaving practice leaves record 1001 at status "0", so the next practice start resumes
        // from it.
        assertEquals("0", record("1001").get("status").getAsString());
        PaperDetailActivity again = openPaper();
        again.findViewById(R.id.tv_practice_mode).performClick();
        TopicActivity resumed = next(again, TopicActivity.class);
        idleUntil(() -> resumed.getViewPager().getAdapter() != null);
        // The resumed screen opens at item 1, after the one answered, and TopicClient holds the
        // record id again even though openPaper cleared it.
        assertEquals(1, resumed.getViewPager().getCurrentItem());
        assertEquals("1001", TopicClient.getInstance().getRecordId());
    }

    @Test
    public void examRecordsAreStillPagedAfterALoadFails() throws Exception {
        // Adds twelve records (ids 3–14) for user 1 on paper 901, giving a first page of ten and a
        // second page of two.
        for (int i = 3; i <= 14; i++) {
            rule.server.data.getAsJsonArray("records").add(JsonParser.parseString("{records_id: '" + i + "', user_id: '1', paper_id: '901',"
                    + " status: '1', score: '" + i + "', use_time: '600', last_time: '2026-01-14 10:00:00', answers: {}}"));
        }
        PaperDetailActivity detail = openPaper();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView records = (RecyclerView) detail.findViewById(R.id.rv_record);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 11);// 表头 + 第一页 10 条
        SmartRefreshLayout refresh = (SmartRefreshLayout) detail.findViewById(R.id.refreshLayout);
        // The token is saved so it can be restored after the failed load.
        String token = rule.user.get("token").getAsString();
        rule.user.addProperty("token", "");// 登录一时失效，加载更多失败
        refresh.autoLoadMore();
        // Waits until the load-more ends, then checks that the failure was reported.
        idleUntil(() -> !refresh.isLoading());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        rule.user.addProperty("token", token);
        refresh.autoLoadMore();
        // The retry with the restored token still fetches the second page, reaching 13 rows, so
        // the failed request used up no page.
        idleUntil(() -> records.getAdapter().getItemCount() == 13);
    }

    @Test
    public void leavingTheExamStopsItsTimer() throws Exception {
        PaperDetailActivity detail = openPaper();
        detail.findViewById(R.id.tv_exam_mode).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The exam is built directly from the intent, not through start(), so ScreenTest does not
        // track it and this test tears it down itself.
        ActivityController<TopicActivity> exam = Robolectric.buildActivity(TopicActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        idleUntil(() -> page(exam.get(), 0) != null);
        exam.pause().stop().destroy();// 系统收回了考试页（如旋转屏幕）

        // 31 minutes runs past the 30-minute timer; no dialog may be showing if the timer stopped
        // with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing());
    }

    /** Opens paper 901 the way the paper list does. */
    private PaperDetailActivity openPaper() {
        // Sets the TopicClient fields that PaperDetailActivity reads; recordId is reset to empty
        // so no value left by an earlier screen carries over.
        TopicClient.getInstance().setmProductId("501");
        TopicClient.getInstance().setmSubjectId("601");
        TopicClient.getInstance().setCnID("901");
        TopicClient.getInstance().setRecordId("");
        // "30" matches the 30-minute duration the introduction shows.
        TopicClient.getInstance().setmTimer("30");
        return start(PaperDetailActivity.class, null);
    }
}
