/*
 * Starts ShareDialog as an activity with url, title, text and an empty img extra, then presses its
 * share row and its copy row. Sharing completes asynchronously, so the test waits for the success
 * toast before copying. The copy is checked through the system clipboard's primary clip.
 */
package com.valrelia.moudule.problem;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valrelia.R;
import com.valrelia.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A course page is shared to WeChat through the share stand-in, and its link copied. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void coursePageIsSharedAndItsLinkCopied() throws Exception {
        String url = "https://www.edu-app.example/course/102.html";
        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, new Intent().putExtra("url", url)
                .putExtra("title", "一建全科精讲班").putExtra("text", "名师精讲").putExtra("img", "")).setup().get();

        // ll_wx starts the share; the success toast comes only from its callback, so the test
        // polls instead of asserting at once.
        dialog.findViewById(R.id.ll_wx).performClick();
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        dialog.findViewById(R.id.ll_copy).performClick();
        // The copied text must equal the url extra exactly, read from the first item of the
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) dialog.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
