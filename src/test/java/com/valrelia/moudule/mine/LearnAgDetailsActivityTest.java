/*
 * Tests of the learning-agreement flow. LearnAgDetailsActivity is opened for agreement "1201" and
 * waits until the terms text contains the agreement's name. A tap on sign is refused while the
 * checkbox is unticked; once ticked, the tap starts LearnAgSignedActivity. That screen arrives
 * with the user's phone filled in. After a real name is typed and signed, the rule's user holds
 * one agreement with that id and name.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.moudule.mine.activity.LearnAgDetailsActivity;
import com.valrelia.moudule.mine.activity.LearnAgSignedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A learning agreement is read, its terms agreed to, and signed at the server. */
@RunWith(RobolectricTestRunner.class)
public class LearnAgDetailsActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void agreementIsReadAndSigned() throws Exception {
        LearnAgDetailsActivity details = Robolectric.buildActivity(LearnAgDetailsActivity.class,
                new Intent().putExtra("id", "1201")).setup().get();
        TextView terms = details.findViewById(R.id.tv_learning_agreement);
        // The terms arrive from the server asynchronously, so the button is only tried once they
        // are shown.
        idleUntil(() -> terms.getText().toString().contains("一建全科精讲班学习协议"));

        details.findViewById(R.id.bt_qs).performClick();
        // Without the tick, only a toast appears.
        assertEquals("请同意勾选以上条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) details.findViewById(R.id.cb_learning_agreement)).setChecked(true);
        details.findViewById(R.id.bt_qs).performClick();
        // The intent the second tap starts is used to build the signing screen, so it carries
        // whatever the details screen put in it.
        Intent intent = shadowOf(details).getNextStartedActivity();
        LearnAgSignedActivity signed = Robolectric.buildActivity(LearnAgSignedActivity.class, intent).setup().get();

        assertEquals("13800000001", ((EditText) signed.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) signed.findViewById(R.id.et_name)).setText("王小明");
        signed.findViewById(R.id.bt_sign).performClick();
        idleUntil(signed::isFinishing);

        // The first entry of the user's agreements is the signature: the id comes from the details
        // screen's extra, the name from the typed field.
        JsonObject signature = rule.user.getAsJsonArray("agreements").get(0).getAsJsonObject();
        assertEquals("1201", signature.get("id").getAsString());
        assertEquals("王小明", signature.get("realname").getAsString());
    }
}
