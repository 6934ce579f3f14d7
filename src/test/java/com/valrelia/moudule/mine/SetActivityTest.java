/*
 * Tests SetActivity and the ChagePhoneActivity it launches. The version test taps the version row
 * and waits for a dialog whose title carries the newer version. It then accepts the dialog and
 * expects an apk in the files dir plus an ACTION_VIEW intent to install it. The phone tests
 * request an SMS code and read it back from the server. Submitting that code must update the
 * user's mobile and finish the screen, while submitting a different code must leave both
 * unchanged. Logout must clear the token and finish the screen.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.app.App;
import com.valrelia.app.BaseActivity;
import com.valrelia.moudule.mine.activity.ChagePhoneActivity;
import com.valrelia.moudule.mine.activity.SetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings: version check, changing the phone, logging out (clearing the video cache: CoursePlayActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * JUnit makes a new instance for each test, so each test gets its own settings screen.
     */
    private final SetActivity activity = Robolectric.setupActivity(SetActivity.class);

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        activity.findViewById(R.id.ll_current_version).performClick();
        // The version answer arrives asynchronously; the title must contain 3.0, the version the
        // server offers.
        idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("3.0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is started only once the package has downloaded; peek leaves it
        // queued so the next line can take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(activity.getFilesDir(), "valrelia.apk").length() > 0);
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() throws Exception {
        activity.findViewById(R.id.ll_study_phone).performClick();
        // The intent the phone row started is replayed to build the change-phone screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChagePhoneActivity change = Robolectric.buildActivity(ChagePhoneActivity.class, intent).setup().get();

        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000009");
        change.findViewById(R.id.tv_code).performClick();
        // The server keeps the last code sent to each number, so a non-null code means the request
        // reached it.
        idleUntil(() -> rule.server.lastCode("13900000009") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(rule.server.lastCode("13900000009"));
        change.findViewById(R.id.bt_sure).performClick();
        idleUntil(change::isFinishing);

        assertEquals("13900000009", rule.user.get("mobile").getAsString());
    }

    @Test
    public void wrongSmsCodeKeepsThePhone() throws Exception {
        ChagePhoneActivity change = Robolectric.setupActivity(ChagePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000009");
        change.findViewById(R.id.tv_code).performClick();
        idleUntil(() -> rule.server.lastCode("13900000009") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText("000000".equals(rule.server.lastCode("13900000009")) ? "111111" : "000000");
        change.findViewById(R.id.bt_sure).performClick();
        idleUntil(() -> ShadowToast.showedToast("验证码错误")); // the code's own toast may land after it

        assertFalse(change.isFinishing());
        // The mobile stays at the seeded number, 13800000001.
        assertEquals("13800000001", rule.user.get("mobile").getAsString());
    }

    @Test
    public void logoutForgetsTheUser() {
        // Logout acts synchronously, so the checks follow the tap without any idling.
        activity.findViewById(R.id.tv_loginout).performClick();
        assertEquals("", App.getToken());
        assertTrue(activity.isFinishing());
    }
}
