/*
 * Signs in twice through SignInDialog on a Robolectric activity by clicking its confirm view each
 * time. The first click must close the dialog, set App.isSignedToday and store today's date as the
 * first "signs" entry of the rule's user. The second click must show the already-signed toast and
 * leave the dialog open.
 */
package com.valrelia.view;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.app.App;
import com.valrelia.view.Dialog.SignInDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The reminder signs in for today; a second sign-in the same day is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void signingInRecordsTodayOnce() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        SignInDialog dialog = new SignInDialog(host);
        dialog.show();
        dialog.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> !dialog.isShowing());

        assertTrue(App.isSignedToday);
        // LocalDate.toString gives the yyyy-MM-dd form, so the stored entry must be in that same
        // form.
        assertEquals(LocalDate.now().toString(), rule.user.getAsJsonArray("signs").get(0).getAsString());

        SignInDialog again = new SignInDialog(host);
        again.show();
        again.findViewById(R.id.tv_sure).performClick();
        // The refused click is awaited by its toast rather than by dismissal, since the dialog
        // stays open.
        idleUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
    }
}
