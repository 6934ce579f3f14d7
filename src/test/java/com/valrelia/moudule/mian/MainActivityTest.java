/*
 * Tests of the home screen, using HomeScreens' home and tab helpers. The first test checks the
 * user name on the learning-centre tab and each tab label against TABS, in order. It then waits
 * for both the update alert and the SignInDialog. The second test records today as signed at the
 * server and checks that, once the update alert is up, no SignInDialog is among the shown dialogs.
 */
package com.valrelia.moudule.mian;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TabWidget;

import com.google.gson.JsonArray;
import com.valrelia.R;
import com.valrelia.app.App;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.view.Dialog.SignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The home: four tabs, the update offer and, when today is not signed, the sign-in reminder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HomeScreens {
    @Test
    public void homeShowsItsTabsTheUpdateAndTheSignInReminder() throws Exception {
        // App.isSignedToday is static and so survives from one test to the next in the same
        // process; it is reset here so the reminder can appear.
        App.isSignedToday = false; // 上一个测试签过到
        assertEquals("学员", text(tab("学习中心"), R.id.tv_name));
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        for (int i = 0; i < TABS.size(); i++) {
            assertEquals(TABS.get(i), text(tabs.getChildAt(i), R.id.tv__maintab_tabhost));
        }
        // Both dialogs arrive asynchronously and in no fixed order, so the wait covers both.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog));
    }

    @Test
    public void noReminderOnceTodayIsSigned() throws Exception {
        rule.user.add("signs", new JsonArray());
        // LocalDate.toString gives the ISO form, for example "2026-01-12", which is how the
        // server's sign list holds days.
        rule.user.getAsJsonArray("signs").add(LocalDate.now().toString());
        tab("免费课程");
        // The update alert serves as the point by which the reminder would have shown, so the
        // negative check after it is meaningful.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog));
    }
}
