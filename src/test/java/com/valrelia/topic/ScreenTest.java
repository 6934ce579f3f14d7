/*
 * Base class for the topic screen tests. It owns the ServerRule, starts activities through
 * Robolectric controllers, and keeps each controller that start() creates so the @After method can
 * pause, stop and destroy them. next() takes the intent an activity fired and passes it through
 * start(). open() sets up the TopicClient singleton before starting TopicActivity. The static
 * helpers find question pages by their TOPIC_POS argument, pick option rows, click and let queued
 * work run, and read text from an activity or a view. record() looks up an answer record in the
 * server's data.
 */
package com.valrelia.topic;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.topic.presenter.TopicClient;
import com.valrelia.topic.view.TopicActivity;
import com.valrelia.topic.view.TopicFragment;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rule, started activities (destroyed after each test) and view lookups shared by the screen tests. */
public abstract class ScreenTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds controllers in start order; destroyFinished removes those already torn down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroy() {
        // Only controllers still in the list are destroyed here, so those removed by
        // destroyFinished are not destroyed twice.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** Destroys the started activities that have finished, as the system does once they close. */
    protected void destroyFinished() {
        // The && runs the lifecycle only for finishing activities; destroy() returns the
        // controller, which is non-null, so exactly those entries are removed.
        started.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
    }

    /** Opens the answering screen on the list the TopicClient settings name, as its callers do. */
    protected TopicActivity open(String url, String submitUrl, Map<String, Object> map) throws Exception {
        // The list URL, the submit URL and the request parameters are set, and clear() is called,
        // before the activity starts.
        TopicClient.getInstance().setUrl(url);
        TopicClient.getInstance().setSubmit_url(submitUrl);
        TopicClient.getInstance().setPam(map);
        TopicClient.getInstance().clear();
        TopicActivity topic = start(TopicActivity.class, null);
        // Returns only when the topic list is non-empty and the page for position 0 exists, so
        // callers can use option(topic, 0, …) at once.
        idleUntil(() -> !TopicClient.getInstance().getTopic().isEmpty() && page(topic, 0) != null);
        return topic;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is recorded
        // so the activity is destroyed after the test.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity the given one started next, built from its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Waits for the start, then consumes the intent, so a later next() on the same activity
        // sees the following one; the started class must match type.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static View page(TopicActivity topic, int pos) {
        // Scans the fragments held by the activity's manager; a position whose page has not been
        // created gives null, which callers poll on.
        for (Fragment f : topic.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicFragment && f.getArguments().getInt(TopicFragment.TOPIC_POS) == pos) {
                return f.getView();
            }
        }
        return null;
    }

    protected static View option(TopicActivity topic, int pos, int index) {
        // Option rows are children of ll_option in display order, so index 0 is the first option.
        return ((ViewGroup) page(topic, pos).findViewById(R.id.ll_option)).getChildAt(index);
    }

    protected static void click(View view) throws Exception {
        // Fails if the view has no click listener, then calls idleUntil with a condition that is
        // already true, letting queued work run before the next step.
        assertTrue(view.performClick());
        idleUntil(() -> true);
    }

    protected static String text(Object parent, int id) {
        // Accepts an Activity or a View; anything else fails on the cast, and the view found must
        // be a TextView.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    protected JsonObject record(String id) {
        // Matches records_id as a string; get() throws if no record has that id.
        return rule.server.data.getAsJsonArray("records").asList().stream().map(e -> e.getAsJsonObject())
                .filter(r -> r.get("records_id").getAsString().equals(id)).findFirst().get();
    }
}
