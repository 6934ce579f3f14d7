package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.dao.db.LibibraryRecord;
import com.valrelia.moudule.mine.activity.MyLibraryActivity;
import com.valrelia.moudule.mine.activity.OpentLibraryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A document of my library is downloaded, then opened in the document screen. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void documentIsDownloadedAndOpened() throws Exception {
        JsonArray library = new JsonArray();
        library.add("1102");
        rule.user.add("library", library);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyLibraryActivity activity = Robolectric.setupActivity(MyLibraryActivity.class);
        RecyclerView list = activity.findViewById(R.id.mylibrary_rc);
        idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        File file = new File(activity.getFilesDir(), "一建管理考点精讲");
        idleUntil(() -> !LibibraryRecord.getInstance().selectorLibibrary("1102").isEmpty());
        assertEquals("一建管理考点精讲：组织结构与进度控制。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("46", rule.server.data.getAsJsonArray("library").get(1).getAsJsonObject().get("download").getAsString());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpentLibraryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), open.getStringExtra("filePath"));
        Robolectric.buildActivity(OpentLibraryActivity.class, open).setup();
    }
}
