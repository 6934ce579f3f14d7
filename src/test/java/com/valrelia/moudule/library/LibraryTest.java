/*
 * Opens a priced document from the library page and tries to add it to my library twice: first
 * with 10 gold, short of its price of 20, then with 100. The balance lives in rule.user and is set
 * before each attempt. buy() returns the dialog's button text, so each branch can be told apart.
 * The second attempt checks the balance drop, the library entry and the spending record.
 */
package com.valrelia.moudule.library;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrelia.R;
import com.valrelia.moudule.HomeScreens;
import com.valrelia.moudule.library.activity.LibraryDetailsActitivity;
import com.valrelia.moudule.mine.activity.GoldManagementActivity;
import com.valrelia.moudule.mine.activity.MyLibraryActivity;
import com.valrelia.view.LibraryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The learning centre's library: a document is opened and added to my library for gold, once short of gold. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h740dp") // 学习中心的入口下方留出文库两行的高度
public class LibraryTest extends HomeScreens {
    @Test
    public void documentIsAddedToMyLibraryWithEnoughGoldAndNotWithout() throws Exception {
        View docs = page(5);
        shows(docs, "一建经济公式汇总", "免费", "一建管理考点精讲", "20学习币", "下载次数：45");
        click(row(docs, "一建管理考点精讲"));
        LibraryDetailsActitivity doc = next(home, LibraryDetailsActitivity.class);
        assertEquals("一建管理考点精讲", text(doc, R.id.librarydetails_tv_title));

        // 10 is below the price of 20学习币, so the answer brings the recharge dialog, and its button
        // opens gold management.
        rule.user.addProperty("balance", "10");
        assertEquals("立即充值", buy(doc));
        assertEquals(GoldManagementActivity.class.getName(), shadowOf(doc).getNextStartedActivity().getComponent().getClassName());
        // The library key may be missing altogether, so an absent key and an empty array both
        // count as nothing added.
        assertFalse(rule.user.has("library") && rule.user.getAsJsonArray("library").size() > 0);

        rule.user.addProperty("balance", "100");
        assertEquals("确定", buy(doc));
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyLibraryActivity.class.getName(), shadowOf(doc).getNextStartedActivity().getComponent().getClassName());
        // 100 minus the price of 20 leaves 80, and the document id 1102 is added to the library.
        assertEquals("80 [\"1102\"]", rule.user.get("balance").getAsString() + " " + rule.user.get("library"));
        JsonArray coins = rule.server.data.getAsJsonArray("coin_records");
        // The newest coin record is the last one in the array.
        JsonObject spend = coins.get(coins.size() - 1).getAsJsonObject();
        assertEquals("支出 20", spend.get("flowName").getAsString() + " " + spend.get("amount").getAsString());
    }

    /** Taps the download button, then the button of the dialog the answer brings; returns that button's text. */
    private static String buy(LibraryDetailsActitivity doc) throws Exception {
        // The dialog shown before the tap is kept, so the wait ends only on a new dialog and not
        // on the one left from the previous attempt.
        Dialog before = ShadowDialog.getLatestDialog();
        click(doc.findViewById(R.id.bt_gm));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof LibraryDialog);
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        String text = text(sure, R.id.tv_sure);
        click(sure);
        return text;
    }
}
