/*
 * Covers the answering screen started fresh on a section, plus the result, favourites, notes,
 * feedback and settings screens it leads to. startSection() resets the TopicClient singleton
 * through its holder field, sets subject 601, product 501 and the section id, and calls
 * ScreenTest.open with the list parameters, so each test starts on question 0 with nothing carried
 * over. Questions, notes, feedbacks and records live in the rule's server data. Tests edit that
 * data before the screen starts and read it afterwards to check what the app sent, using record()
 * for answer records.
 */
package com.valrelia.topic;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.moudule.mine.activity.TopicBackActivity;
import com.valrelia.moudule.problem.TopicCollectActivity;
import com.valrelia.moudule.problem.TopicResultActivity;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Answering questions: a section submitted, wrong answers reviewed, favourites, notes, feedback, font size. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends ScreenTest {
    @Test
    public void sectionIsAnsweredAndSubmitted() throws Exception {
        // Section 711 holds four questions (801–804); 801, 802 and 803 are answered here and 804
        // is left blank.
        TopicActivity topic = startSection("711");
        assertEquals("4", text(topic, R.id.tv_size));

        click(option(topic, 0, 1));// 801 单选，选对
        // A single-choice answer shows the chosen letter and opens the analysis at once.
        assertEquals("B", text(page(topic, 0), R.id.tv_answer_you));
        assertEquals(View.VISIBLE, page(topic, 0).findViewById(R.id.ll_analysis).getVisibility());
        topic.getViewPager().setCurrentItem(1);
        click(option(topic, 1, 0));// 802 多选，只选 A、B：少选
        click(option(topic, 1, 1));
        // The multiple-choice answer is checked through btn_check_anaysis, which reveals the
        // correct answer ABC.
        page(topic, 1).findViewById(R.id.btn_check_anaysis).performClick();
        assertEquals("ABC", text(page(topic, 1), R.id.tv_answer));
        topic.getViewPager().setCurrentItem(2);
        click(option(topic, 2, 0));// 803 判断，选"错误"
        topic.findViewById(R.id.ll_sheet).performClick();// 从答题卡跳到第 4 题
        RecyclerView sheet = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_sheet);
        // The sheet dialog has one cell per question; clicking cell 3 moves the pager to index 3.
        idleUntil(() -> sheet.getChildCount() == 4);
        sheet.getChildAt(3).performClick();
        assertEquals(3, topic.getViewPager().getCurrentItem());
        // One right (801) and two wrong: 802 is missing C, and 803 is wrong.
        assertEquals("1", text(topic, R.id.tv_zq_number));
        assertEquals("2", text(topic, R.id.tv_cw_number));

        topic.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TopicResultActivity result = next(topic, TopicResultActivity.class);

        // The total counts answered questions only, so the blank 804 leaves it at 3 and is absent
        // from the per-type lines.
        assertEquals("3", text(result, R.id.tv_total));
        assertEquals("2", text(result, R.id.tv_error));
        assertEquals("1", text(result, R.id.tv_correct));
        assertEquals("单选题：共1题，错0题\n多选题：共1题，错1题\n判断题：共1题，错1题", text(result, R.id.tv_types));
        JsonObject record = record("1001");
        // The server record stores the same counts the result page shows, with status "1" for a
        // submitted section.
        assertEquals("1", record.get("status").getAsString());
        assertEquals("3", record.get("use_item_num").getAsString());
        assertEquals("2", record.get("error_item_num").getAsString());
        assertEquals("3", record.get("score").getAsString());
    }

    @Test
    public void wrongAnswersAreReviewedAgain() throws Exception {
        // A finished record for section 711 in which 801 was answered wrong (answer 80101) and 803
        // right, so only 801 is listed for review.
        rule.server.data.getAsJsonArray("records").add(JsonParser.parseString("{records_id: '1001', user_id: '1', know_id: '711',"
                + " status: '1', answers: {'801': {answer: '80101', score: '0', is_right: 0}, '803': {answer: '1', score: '1', is_right: 1}}}"));
        // holder is cleared before getInstance(), as startSection also does, so earlier settings
        // are not reused.
        TopicClient.holder = null;
        TopicClient.getInstance().setRecordId("1001");
        // Continue mode with old answers shown makes the previous choice appear selected.
        TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true).setOldShowAnswer(true);
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("recordsId", "1001");
        TopicActivity topic = open("https://api.quizbank.example/api/Know/errorItemsRecords", "https://api.quizbank.example/api/Know/saveErrRecords", map);
        assertEquals("1", text(topic, R.id.tv_size));
        assertTrue(option(topic, 0, 0).findViewById(R.id.iv_option_select).isSelected());// 上次选的 A

        // Option B (80102) is the right answer; submitting brings the error count to 0 and
        // overwrites 801's stored answer.
        click(option(topic, 0, 1));
        topic.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TopicResultActivity result = next(topic, TopicResultActivity.class);

        assertEquals("0", text(result, R.id.tv_error));
        assertEquals("0", record("1001").get("error_item_num").getAsString());
        assertEquals("80102", record("1001").getAsJsonObject("answers").getAsJsonObject("801").get("answer").getAsString());
    }

    @Test
    public void questionIsFavouritedListedOpenedAndRemoved() throws Exception {
        TopicActivity topic = startSection("711");
        topic.findViewById(R.id.ll_collection).performClick();
        idleUntil(() -> "已收藏".equals(text(topic, R.id.tv_collection)));
        // Favouriting stores the question id 801 in the user's favourites on the server.
        assertEquals("[\"801\"]", rule.user.get("favorites").toString());

        TopicCollectActivity collect = start(TopicCollectActivity.class, null);
        RecyclerView list = (RecyclerView) collect.findViewById(R.id.rv_course);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("年利率8%，按季度复利计息，实际年利率为（）。", text(list.getChildAt(0), R.id.tv_type));
        list.getChildAt(0).performClick();
        TopicActivity opened = next(collect, TopicActivity.class);
        idleUntil(() -> page(opened, 0) != null);
        // The favourites row shows the question text, and opening it starts a TopicActivity that
        // numbers it as question 1.
        assertEquals("1.年利率8%，按季度复利计息，实际年利率为（）。", text(page(opened, 0), R.id.tv_name));

        // A long press asks for confirmation; confirming removes the item from both the list and
        // the server's favourites.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("[]", rule.user.get("favorites").toString());
    }

    @Test
    public void noteIsWrittenAndAnotherUsersNoteLiked() throws Exception {
        TopicActivity topic = startSection("711");
        // The note is written on question 0 after it is answered; the new note lands at index 1 of
        // notes, and index 0 is another user's note that is liked later.
        click(option(topic, 0, 1));
        View page = page(topic, 0);
        ((EditText) page.findViewById(R.id.et_content)).setText("季度利率2%");
        page.findViewById(R.id.btn_publish).performClick();
        // The publish button's text changes once the note has been saved.
        idleUntil(() -> "修改".equals(text(page, R.id.btn_publish)));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject note = rule.server.data.getAsJsonArray("notes").get(1).getAsJsonObject();
        assertEquals("季度利率2%", note.get("content").getAsString());
        assertEquals("1", note.get("user_id").getAsString());

        // btn_more is looked up only after the net-notes tab has loaded, hence the wait until
        // findViewById finds it.
        page.findViewById(R.id.rb_netnote).performClick();
        idleUntil(() -> page.findViewById(R.id.btn_more) != null);
        assertEquals("查看更多", text(page, R.id.btn_more));
        page.findViewById(R.id.btn_more).performClick();
        NetNoteActivity notes = next(topic, NetNoteActivity.class);
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.questionnotes_rv);
        idleUntil(() -> list.getChildCount() == 1);
        // The other user's note starts with 0 likes; liking it stores user "1" in its likes.
        assertEquals("0", text(list.getChildAt(0), R.id.comments_iten2_tv));
        list.getChildAt(0).findViewById(R.id.comments_iten2_iv).performClick();
        idleUntil(() -> "1".equals(text(list.getChildAt(0), R.id.comments_iten2_tv)));
        assertEquals("[\"1\"]", rule.server.data.getAsJsonArray("notes").get(0).getAsJsonObject().get("likes").toString());
    }

    @Test
    public void feedbackIsSentButNotEmpty() throws Exception {
        TopicActivity topic = startSection("711");
        // An option on question 0 is clicked before the error report is opened from that page.
        click(option(topic, 0, 0));
        page(topic, 0).findViewById(R.id.tv_error_recovery).performClick();
        TopicBackActivity back = next(topic, TopicBackActivity.class);

        // An empty description is refused by toast and nothing is sent, so feedbacks stays empty.
        back.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入问题描述！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.server.data.getAsJsonArray("feedbacks").size());

        // Choosing rb_answer sends type "2" for item 801 with the text; the report screen finishes
        // once it is sent.
        back.findViewById(R.id.rb_answer).performClick();
        ((EditText) back.findViewById(R.id.et_content)).setText("答案应为A");
        back.findViewById(R.id.tv_sure).performClick();
        idleUntil(back::isFinishing);
        JsonObject feedback = rule.server.data.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("801", feedback.get("itemId").getAsString());
        assertEquals("2", feedback.get("type").getAsString());
        assertEquals("答案应为A", feedback.get("content").getAsString());
    }

    @Test
    public void fontSizeIsChanged() throws Exception {
        TopicActivity topic = startSection("711");
        TextView name = (TextView) page(topic, 0).findViewById(R.id.tv_name);
        float before = name.getTextSize();

        // Choosing rb_big scales the question text by 1.2 and saves the factor under
        // topic_current_size, read here with a default of 1.
        topic.findViewById(R.id.tv_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_big).performClick();

        assertEquals(before * 1.2f, name.getTextSize(), 0.01);
        assertEquals(1.2f, SharedPrefUtil.getInstance().getFloat("topic_current_size", 1f), 0);
    }

    @Test
    public void anEssayIsSelfGraded() throws Exception {
        TopicActivity topic = startSection("711");
        topic.getViewPager().setCurrentItem(3);// 804 问答题，满分 5
        idleUntil(() -> page(topic, 3) != null);
        View essay = page(topic, 3);
        // The self-grade row shows the question's 0–5 range; the 4 entered becomes the stored
        // score for 804.
        assertEquals(View.VISIBLE, essay.findViewById(R.id.ll_grade).getVisibility());
        assertEquals("请自主评分：（0~5分）", text(essay, R.id.tv_grade));
        ((EditText) essay.findViewById(R.id.et_respondence)).setText("计息周期短于一年时实际利率更高");
        ((EditText) essay.findViewById(R.id.et_grade)).setText("4");

        topic.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        next(topic, TopicResultActivity.class);
        assertEquals("4", record("1001").getAsJsonObject("answers").getAsJsonObject("804").get("score").getAsString());
    }

    @Test
    public void shortOptionIdsAreMarkedWhole() throws Exception {
        // Question index 8 (809) gets option ids "5" and "15" with answer "15". Because "5" is
        // contained in "15", the ids must be compared whole for choosing B to give B as both the
        // correct answer and the user's answer.
        JsonObject question = rule.server.data.getAsJsonArray("questions").get(8).getAsJsonObject();// 809
        question.add("options", JsonParser.parseString("[{id: '5', orderno: 1, content: '线性组织结构'}, {id: '15', orderno: 2, content: '矩阵组织结构'}]"));
        question.addProperty("answer", "15");
        TopicActivity topic = startSection("731");
        click(option(topic, 0, 1));
        assertEquals(View.VISIBLE, page(topic, 0).findViewById(R.id.ll_analysis).getVisibility());
        assertEquals("B", text(page(topic, 0), R.id.tv_answer));
        assertEquals("B", text(page(topic, 0), R.id.tv_answer_you));
    }

    @Test
    public void reciteModeStaysWhenLeavingIsCancelled() throws Exception {
        TopicActivity topic = startSection("711");
        topic.findViewById(R.id.rb_bt).performClick();// 背题
        topic.findViewById(R.id.ll_back).performClick();
        // Leaving asks for confirmation; cancelling must keep recite mode on.
        assertEquals("退出将自动保存进度，确定退出吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();

        topic.getViewPager().setCurrentItem(2);// 803 判断题：背题时直接看到答案
        idleUntil(() -> page(topic, 2) != null);
        // In recite mode the answer and the analysis show without the question being answered.
        assertEquals(View.VISIBLE, page(topic, 2).findViewById(R.id.ll_analysis).getVisibility());
        assertEquals("B", text(page(topic, 2), R.id.tv_answer));

        topic.findViewById(R.id.ll_back).performClick();
        // Confirming the same prompt finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(topic::isFinishing);
    }

    @Test
    public void theSheetMarksAnAnsweredRowScrolledIn() throws Exception {
        // Copies of the first question with new item ids 8800–8855 bring the section from 4 to 60
        // questions.
        JsonArray questions = rule.server.data.getAsJsonArray("questions");
        for (int i = 0; i < 56; i++) {// 第 1.1 节共 60 题
            JsonObject q = questions.get(0).getAsJsonObject().deepCopy();
            q.addProperty("item_id", String.valueOf(8800 + i));
            questions.add(q);
        }
        TopicActivity topic = startSection("711");
        // Answers the last question, index 59, then goes back to question 0 before the sheet is
        // opened.
        topic.getViewPager().setCurrentItem(59);
        idleUntil(() -> page(topic, 59) != null);
        click(option(topic, 59, 0));
        topic.getViewPager().setCurrentItem(0);

        topic.findViewById(R.id.ll_sheet).performClick();
        RecyclerView sheet = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_sheet);
        idleUntil(() -> sheet.getChildCount() > 0);
        // Scrolling far past the end brings cell 59 into view; its iv_state mark must be visible
        // for the question answered earlier.
        sheet.scrollBy(0, 100000);
        idleUntil(() -> sheet.findViewHolderForAdapterPosition(59) != null);
        assertEquals(View.VISIBLE, sheet.findViewHolderForAdapterPosition(59).itemView.findViewById(R.id.iv_state).getVisibility());
    }

    /** Starts a section afresh the way the section list does. */
    private TopicActivity startSection(String knowId) throws Exception {
        // Applies the same reset and list parameters as the section list: a fresh client, continue
        // off, again=1, num 100000 and both types set to "0".
        TopicClient.holder = null;
        TopicClient client = TopicClient.getInstance();
        client.getTopicManager().setContinue(false).setManner(true).setOldShowAnswer(true);
        client.setmSubjectId("601");
        client.setmProductId("501");
        client.setCnID(knowId);
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("subjectId", "601");
        map.put("productId", "501");
        map.put("again", 1);
        map.put("knowId", knowId);
        map.put("num", "100000");
        map.put("itemType", "0");
        map.put("type", "0");
        return open("https://api.quizbank.example/api/know/getItemsList", "https://api.quizbank.example/api/know/saveRecords", map);
    }
}
