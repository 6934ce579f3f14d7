/*
 * Checks that documents in the user's library are downloaded on a first tap and opened on a
 * second, and that the library list pages, retries and refreshes correctly, all against the server
 * held by ServerRule. The user's "library" JSON array is seeded with document ids before the
 * activity starts, and row order follows that array. A finished download is detected by a
 * LibibraryRecord row appearing for the id. Only after that does a second tap open the file: a doc
 * goes to OpentLibraryActivity with a filePath extra, and a pdf goes out as a typed ACTION_VIEW
 * intent. The paging test seeds 21 entries so that the first load shows 20 rows and a second page
 * is needed.
 */
package com.valrelia.moudule.mine;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

/** Documents of my library are downloaded, then opened: a doc in the document screen, a pdf in the device's pdf viewer; its pages. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryActivityTest {
    /**
     * The rule gives each test the server and the user record whose JSON fields are seeded and
     * read here.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void documentsAreDownloadedAndOpened() throws Exception {
        // Row 0 will be 1101 (the pdf) and row 1 will be 1102 (the doc), as the checks below rely
        // on.
        JsonArray library = new JsonArray();
        library.add("1101");
        library.add("1102");
        rule.user.add("library", library);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity that accepts ACTION_VIEW for application/pdf, so the pdf intent at
        // the end has something to resolve to; the component names are arbitrary.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        MyLibraryActivity activity = Robolectric.setupActivity(MyLibraryActivity.class);
        RecyclerView list = activity.findViewById(R.id.mylibrary_rc);
        // Rows arrive asynchronously from the server, so the test idles until both are attached.
        idleUntil(() -> list.getChildCount() == 2);

        // The first tap on a row that has no record starts the download rather than opening
        // anything.
        list.getChildAt(1).performClick();
        File doc = new File(activity.getFilesDir(), "一建管理考点精讲.doc");
        // The record for 1102 marks the download as finished, so the file is read only after it
        // exists.
        idleUntil(() -> !LibibraryRecord.getInstance().selectById("1102").isEmpty());
        assertEquals("一建管理考点精讲：组织结构与进度控制。", new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
        // The server's entry for the second library item must now carry 46 in its download field.
        assertEquals("46", rule.server.data.getAsJsonArray("library").get(1).getAsJsonObject().get("download").getAsString());

        // With a record present, the same tap now opens the file instead of downloading it again.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpentLibraryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(doc.getAbsolutePath(), open.getStringExtra("filePath"));
        // The reader is built from the captured intent, so it gets the same filePath extra.
        OpentLibraryActivity reader = Robolectric.buildActivity(OpentLibraryActivity.class, open).setup().get();
        // The file-info text sits two levels down inside tbsView; its size line uses doc.length(),
        // so it must match the bytes written.
        View page = ((ViewGroup) ((ViewGroup) reader.findViewById(R.id.tbsView)).getChildAt(0)).getChildAt(0);
        assertEquals("文件名：一建管理考点精讲.doc\n类型：doc\n大小：" + doc.length() + " 字节", ((TextView) page).getText().toString());

        // Row 0 follows the same pattern: the first tap downloads, the record shows up, and the
        // second tap opens.
        list.getChildAt(0).performClick();
        idleUntil(() -> !LibibraryRecord.getInstance().selectById("1101").isEmpty());
        list.getChildAt(0).performClick();
        // Unlike the doc, the pdf is handed to the viewer through its MIME type and a data URI.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("一建经济公式汇总.pdf"));
    }

    @Test
    public void pagesAreLoadedAgainAfterAFailureKeptAtTheEndAndEmptiedOnRefresh() throws Exception {
        // This is one more entry than the first page holds, so a second page with a single row is
        // needed.
        JsonArray library = new JsonArray();
        for (int i = 0; i < 21; i++) {
            library.add("1101");
        }
        rule.user.add("library", library);
        MyLibraryActivity activity = Robolectric.setupActivity(MyLibraryActivity.class);
        RecyclerView list = activity.findViewById(R.id.mylibrary_rc);
        SmartRefreshLayout more = activity.findViewById(R.id.srl_refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // After this the list reaches 21, which shows the second page is fetched again after a
        // failed attempt.
        rule.loadMoreAfterAFailure(more);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        more.autoLoadMore(); // nothing more
        // An empty further page must not hide the list.
        idleUntil(() -> !more.isLoading());
        assertEquals(View.VISIBLE, list.getVisibility());

        more.autoRefresh();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the refresh asks for page 1; the user scrolls before it comes
        // Scrolling far down while page 1 is in flight must not add rows to the refreshed list.
        list.scrollBy(0, 3000);
        idleUntil(() -> !more.isRefreshing());
        // The refresh replaces rather than appends, so the list holds page 1's 20 rows, not 21 or
        // 41.
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
