/*
 * Covers the learning-centre tab's record pages, opened as page 0 to 3: learning records, practice
 * records, class notes and question notes, plus the agreement entry. Tests seed rule.server.data
 * or rule.user before opening a page, act through the screens, then check the same JSON. data()
 * returns the server's live array, so later edits and removals show in it. delete() goes through
 * the long-press dialog, and edit() saves through the note details screen.
 */
package com.valrelia.moudule.learning;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.mine.activity.LearnAgDetailsActivity;
import com.valrelia.moudule.mine.activity.NotesDetailsActivity;
import com.valrelia.moudule.problem.CoursePlayActivity;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.utlis.SharedPrefUtil;
import com.valrelia.view.Dialog.AuthenticationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The learning-centre tab: learning records, practice records, class notes and question notes. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends HomeScreens {
    /**
     * Gson's JsonParser parses leniently, so the seed JSON may use single quotes and bare keys.
     * The array returned is the server's own member, not a copy.
     */
    private JsonArray data(String key, String json) {
        rule.server.data.getAsJsonArray(key).add(JsonParser.parseString(json));
        return rule.server.data.getAsJsonArray(key);
    }

    /** Long-presses the row and confirms the dialog. */
    private void delete(View page, String text) throws Exception {
        row(page, text).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // The wait is on the page's texts rather than on the dialog, since the row only goes once
        // the delete has gone through.
        idleUntil(() -> !texts(page).contains(text));
    }

    @Test
    public void aLearningRecordIsContinuedAndDeleted() throws Exception {
        // Marks lesson 303 as partly watched and as the last lesson under key 202, so the
        // learning-records page has this one row to show.
        rule.user.add("learned", JsonParser.parseString("{'303': '450'}"));
        rule.user.add("last_lessons", JsonParser.parseString("{'202': '303'}"));
        View page = page(0);
        shows(page, "一级建造师", "财务分析", "进度：50%");
        click(row(page, "财务分析"));
        next(home, CoursePlayActivity.class);

        delete(page, "财务分析");
        // Deleting the record removes key 202 from the user's last_lessons.
        assertFalse(rule.user.getAsJsonObject("last_lessons").has("202"));
    }

    @Test
    public void aPracticeRecordIsRedoneOnceAuthenticated() throws Exception {
        // A record for know_id 711 with 3 items used and 1 wrong; the page shows it as 3/4, and
        // the practice screen later counts 4 questions.
        data("records", "{records_id: '1001', user_id: '1', know_id: '711', status: '1', use_item_num: '3', error_item_num: '1',"
                + " last_time: '2026-01-20 09:00:00', answers: {}}");
        View page = page(1);
        shows(page, "1.1 利息计算", "3/4", "错误：1");
        click(row(page, "1.1 利息计算"));
        // With the authentication flag not yet set, tapping the record brings the authentication
        // dialog instead of the practice screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);

        // Setting the flag to 1 lets the second tap through to the practice screen.
        SharedPrefUtil.getInstance().putString(SharedPrefUtil.IS_AUTHENTICATION, "1");
        click(row(page, "1.1 利息计算"));
        TopicActivity topic = next(home, TopicActivity.class);
        idleUntil(() -> page(topic, 0) != null);
        assertEquals("4", text(topic, R.id.tv_size));
    }

    @Test
    public void aClassNoteIsEditedAndDeleted() throws Exception {
        JsonArray notes = data("class_notes", "{id: '1501', user_id: '1', lesson_id: '303', title: '财务分析笔记', content: '看三张表',"
                + " create_time: '2026-01-20 09:00:00'}");
        View page = page(2);
        shows(page, "财务分析笔记", "内容：看三张表");
        edit(page, "财务分析笔记", "先看现金流量表");
        // notes is the server array itself, so the saved content is read straight from it.
        assertEquals("先看现金流量表", notes.get(0).getAsJsonObject().get("content").getAsString());

        delete(page, "财务分析笔记");
        assertEquals(0, notes.size());
    }

    @Test
    public void recordsAndNotesLoadTheirNextPageAgainAfterALoadMoreFails() throws Exception {
        JsonObject last = new JsonObject();
        // Adds 21 entries, one more than a page of 20, to each of classes, class notes, questions
        // and question notes, keyed in step so that question 9001+i has note 3001+i.
        for (int i = 0; i < 21; i++) {
            data("classes", "{id: '" + (2001 + i) + "', exam_id: '11', name: '班级" + i + "'}");
            // Every class points at lesson 303, so each one becomes a learning record.
            last.addProperty(String.valueOf(2001 + i), "303");
            data("class_notes", "{id: '" + (1501 + i) + "', user_id: '1', lesson_id: '303', title: '笔记" + i + "', content: '看三张表',"
                    + " create_time: '2026-01-20 09:00:00'}");
            data("questions", "{item_id: '" + (9001 + i) + "', title: '题" + i + "'}");
            data("notes", "{note_id: '" + (3001 + i) + "', item_id: '" + (9001 + i) + "', user_id: '1', content: '按季复利', create_time: '2026-01-20 09:00:00'}");
        }
        rule.user.add("last_lessons", last);
        // Pages 0, 2 and 3 are the learning records, class notes and question notes; page 1,
        // practice records, is left out of this loop.
        for (int i : new int[]{0, 2, 3}) {
            View page = page(i);
            RecyclerView list = page.findViewById(R.id.scrollView);
            SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
            // The first load fills one page of 20.
            idleUntil(() -> list.getAdapter().getItemCount() == 20);
            rule.loadMoreAfterAFailure(more);
            // The 21st entry can only come from the second page, fetched by the load-more that is
            // tried again after its first attempt fails.
            idleUntil(() -> list.getAdapter().getItemCount() == 21);
        }
    }

    @Test
    public void aQuestionNoteIsEditedAndDeleted() throws Exception {
        JsonArray notes = data("notes", "{note_id: '2', item_id: '801', user_id: '1', username: '学员', head_img: '', content: '按季复利',"
                + " status: '0', create_time: '2026-01-20 09:00:00', likes: []}");
        View page = page(3);
        // The row shows the question's title rather than the note, so the title is read from the
        // first seeded question.
        String title = rule.server.data.getAsJsonArray("questions").get(0).getAsJsonObject().get("title").getAsString();
        shows(page, title, "内容：按季复利");
        edit(page, title, "实际利率8.24%");
        // Found by note_id 2 and kept, so its removal from the same array can be checked after the
        // delete.
        JsonObject note = notes.asList().stream().map(e -> e.getAsJsonObject()).filter(n -> n.get("note_id").getAsString().equals("2")).findFirst().get();
        assertEquals("实际利率8.24%", note.get("content").getAsString());

        delete(page, title);
        assertFalse(notes.contains(note));
    }

    @Test
    public void theAgreementToSignIsOpened() throws Exception {
        press(tab("学习中心"), "学习协议");
        LearnAgDetailsActivity agreement = next(home, LearnAgDetailsActivity.class);
        // The agreement screen receives 1201 as its id extra.
        assertEquals("1201", agreement.getIntent().getStringExtra("id"));
    }

    /** Opens the note, edits its content and saves it. */
    private void edit(View page, String text, String content) throws Exception {
        // Tapping the row opens the note details. im_bj toggles editing: the first tap unlocks
        // et_content and the second tap saves it.
        click(row(page, text));
        NotesDetailsActivity details = next(home, NotesDetailsActivity.class);
        click(details.findViewById(R.id.im_bj));
        type(details, R.id.et_content, content);
        click(details.findViewById(R.id.im_bj));
        // The content field turns disabled once the save is through, and callers rely on that
        // before checking the server data.
        idleUntil(() -> !details.findViewById(R.id.et_content).isEnabled());
    }
}
