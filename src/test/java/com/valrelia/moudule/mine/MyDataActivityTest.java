/*
 * Tests of MyDataActivity against the server rule's user. The activity is built before each test
 * and loads the profile; the tests wait until the account field shows "13800000001" or the
 * nickname has arrived before touching the form. They check that edits are saved to the user's
 * fields, that fields the server lacks show and save as empty, and that an empty nickname is
 * refused without changing the server. The last test writes a small PNG, picks it through the
 * popup's photo item and a GET_CONTENT result, and expects the avatar URL both at the server and
 * in SharedPrefUtil.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.moudule.mine.activity.MyDataActivity;
import com.valrelia.utlis.SharedPrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My data: the profile is loaded, edited and saved at the server; a picked picture becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private MyDataActivity activity;

    /**
     * Runs after the rule has been applied, so the activity loads its profile from the rule's
     * server.
     */
    @Before
    public void start() {
        activity = Robolectric.setupActivity(MyDataActivity.class);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void editedDataIsSavedAtTheServer() throws Exception {
        // The account field is filled by the profile load; until then the other fields may still
        // be empty.
        idleUntil(() -> "13800000001".equals(((TextView) activity.findViewById(R.id.tv_zh)).getText().toString()));
        assertEquals("北京市海淀区示例路1号", field(R.id.mydataactivity_address_tv).getText().toString());

        field(R.id.mydataactivity_nikname__tv).setText("小王");
        field(R.id.mydataactivity_name_tv).setText("王小明");
        field(R.id.mydataactivity_qq_tv).setText("123456");
        field(R.id.mydataactivity_address_tv).setText("上海市浦东新区1号");
        activity.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("小王", rule.user.get("nickname").getAsString());
        assertEquals("王小明", rule.user.get("realname").getAsString());
        assertEquals("123456", rule.user.get("qq").getAsString());
        assertEquals("上海市浦东新区1号", rule.user.get("address").getAsString());
        // After a successful save the real-name field is disabled.
        assertFalse(field(R.id.mydataactivity_name_tv).isEnabled());
    }

    @Test
    public void dataTheServerDoesNotHaveShowsEmptyAndIsSavedEmpty() throws Exception {
        // The fields are removed before a second activity is built, replacing the one from start()
        // that had already loaded them.
        for (String field : new String[]{"qq", "realname", "address"}) {
            rule.user.remove(field);
        }
        activity = Robolectric.setupActivity(MyDataActivity.class);
        idleUntil(() -> "13800000001".equals(((TextView) activity.findViewById(R.id.tv_zh)).getText().toString()));
        assertEquals("", field(R.id.mydataactivity_qq_tv).getText().toString());
        assertEquals("", field(R.id.mydataactivity_name_tv).getText().toString());
        assertEquals("", field(R.id.mydataactivity_address_tv).getText().toString());

        activity.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving writes qq back as an empty string, so the key exists again.
        assertEquals("", rule.user.get("qq").getAsString());
    }

    @Test
    public void emptyNicknameIsRefusedAndTheFormStaysEditable() throws Exception {
        // Waits for the loaded nickname first; clearing it earlier could be undone when the load
        // lands.
        idleUntil(() -> field(R.id.mydataactivity_nikname__tv).getText().length() > 0);
        field(R.id.mydataactivity_nikname__tv).setText("");
        activity.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps the old nickname and the form stays editable.
        assertEquals("学员", rule.user.get("nickname").getAsString());
        assertTrue(field(R.id.mydataactivity_name_tv).isEnabled());
    }

    @Test
    public void pickedPictureIsUploadedAsTheAvatar() throws Exception {
        // A 40 by 40 PNG in the cache directory serves as the picture the user picks.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the storage permission granted, the photo item can go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.mydataactivity_touxinag_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The picker is an ACTION_GET_CONTENT request. The file's Uri is returned as its OK result
        // through receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload ends when the server user's avatar becomes non-empty. The app then stores the
        // same URL, which lies under the server's /files/avatar/.
        idleUntil(() -> !rule.user.get("avatar").getAsString().isEmpty());

        String avatar = rule.user.get("avatar").getAsString();
        idleUntil(() -> avatar.equals(SharedPrefUtil.getInstance().getString(SharedPrefUtil.AVATAR)));
        assertTrue(avatar.startsWith(rule.server.url() + "/files/avatar/"));
    }
}
