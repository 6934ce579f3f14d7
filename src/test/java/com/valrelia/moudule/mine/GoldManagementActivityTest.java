/*
 * Tests of GoldManagementActivity against the server rule. The first test waits for the balance
 * and the single gold record to be shown. It then opens the recharge pane, asks to recharge 50,
 * and sees payment fail. The server keeps the balance at 100 and holds an unpaid recharge with
 * status "0". The second test recreates the activity after the recharge pane was chosen and checks
 * that exactly one pane is visible, with the recharge button shown and the radio button still
 * checked.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Gold: the balance and its records; a recharge that the billing stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GoldManagementActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void balanceAndRecordsAreShownAndAnUnpaidRechargeKeepsTheBalance() throws Exception {
        GoldManagementActivity activity = Robolectric.setupActivity(GoldManagementActivity.class);
        TextView balance = activity.findViewById(R.id.goldmanagement_balance_tv);
        RecyclerView records = activity.findViewById(R.id.rv_gold);
        // The adapter count says the data arrived; the child count says the row is laid out, so
        // getChildAt(0) is not null.
        idleUntil(() -> records.getAdapter().getItemCount() == 1 && records.getChildCount() == 1);
        assertEquals("100", balance.getText().toString());
        TextView amount = records.getChildAt(0).findViewById(R.id.golddetail_iten_jb);
        assertEquals("+100学习币", amount.getText().toString());

        activity.findViewById(R.id.goldmanagement_balance_rb1).performClick();
        // Idling the main looper lets the pane switch finish before the amount field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_amount)).setText("50");
        activity.findViewById(R.id.bt_recharge).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The failed payment leaves the balance unchanged on screen and at the server.
        assertEquals("100", balance.getText().toString());
        assertEquals("100", rule.user.get("balance").getAsString());
        JsonObject recharge = rule.user.getAsJsonArray("recharges").get(0).getAsJsonObject();
        assertEquals("50", recharge.get("amount").getAsString());
        assertEquals("0", recharge.get("status").getAsString());
    }

    @Test
    public void aRecreatedScreenShowsOnePane() throws Exception {
        // The controller is kept so that the activity can be recreated as on a configuration
        // change.
        ActivityController<GoldManagementActivity> controller = Robolectric.buildActivity(GoldManagementActivity.class).setup();
        controller.get().findViewById(R.id.goldmanagement_balance_rb1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup panes = controller.get().findViewById(R.id.goldmanagement_balance_fl);
        // Counts the visible children of the pane container. If a restored pane stayed visible
        // beside a new one, the count would be 2 and the test would fail.
        int shown = 0;
        for (int i = 0; i < panes.getChildCount(); i++) {
            shown += panes.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(controller.get().findViewById(R.id.bt_recharge).isShown());
        assertTrue(((RadioButton) controller.get().findViewById(R.id.goldmanagement_balance_rb1)).isChecked());
    }
}
