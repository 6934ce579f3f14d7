/*
 * Tests that MessAdapter shows the server's messages and opens one in MessDetailsActivity, using
 * ScreenTest's rule, click, next and text helpers. The messages are read from the server's
 * "messages" data into MessEntity beans, bound to a RecyclerView in a bare activity, and their red
 * dots are checked. A tap on the second row must open the details screen showing that message's
 * title, time and content.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrelia.R;
import com.valrelia.adapter.MessAdapter;
import com.valrelia.entity.MessEntity;
import com.valrelia.moudule.mine.activity.MessDetailsActivity;
import com.valrelia.topic.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A message row (MessAdapter) marks an unread message and opens it in the message screen. */
@RunWith(RobolectricTestRunner.class)
public class MessDetailsActivityTest extends ScreenTest {
    @Test
    public void messageRowOpensTheMessage() throws Exception {
        // A TypeToken is needed because the list's element type is lost to erasure and could not
        // be given to Gson as a plain class.
        List<MessEntity.DataBeanX.DataBean> messages = new Gson().fromJson(rule.server.data.get("messages"),
                new TypeToken<List<MessEntity.DataBeanX.DataBean>>() { }.getType());
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MessAdapter(host, R.layout.mess_iten, messages));
        host.setContentView(list);
        // Both rows must be laid out before their views are inspected; the server data thus holds
        // two messages.
        idleUntil(() -> list.getChildCount() == 2);
        // The first row's red dot is gone and the second's is shown, each decided by that
        // message's own data.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.red_pnit).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.red_pnit).getVisibility());

        // Tapping the row must start MessDetailsActivity from the host, with that message's fields
        // shown there.
        click(list.getChildAt(1));
        MessDetailsActivity details = next(host, MessDetailsActivity.class);
        assertEquals("课程更新", text(details, R.id.tv_title));
        assertEquals("2026-01-12 09:00:00", text(details, R.id.tv_time));
        assertEquals("一建全科精讲班已更新成本分析。", text(details, R.id.tv_content));
    }
}
