/*
 * Drives the handout screens under Robolectric against the server that ServerRule provides. Each
 * test builds MyHandoutActivity, or hosts JYFragment, with a handout list and waits with idleUntil
 * for the RecyclerView to fill. Clicking a row with no JiangYiRecord entry downloads the file and
 * records it. A later click on the same row opens the saved file. The storage permission is
 * granted after setup and before any row is clicked. The file_url stored in the record is the path
 * the tests read back and compare with the intent that opens the file.
 */
package com.valrelia.moudule.problem;

import static com.valrelia.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrelia.R;
import com.valrelia.ServerRule;
import com.valrelia.app.App;
import com.valrelia.dao.db.JiangYiRecord;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.entity.ClassBean;
import com.valrelia.entity.MyCourseBean;
import com.valrelia.http.HttpClient;
import com.valrelia.moudule.mine.activity.OpentLibraryActivity;
import com.valrelia.moudule.problem.fragment.JYFragment;
import com.valrelia.utlis.GsonBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A class's handouts: listed, downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class HandoutTest {
    /**
     * Each test gets the rule's local server and its seeded data; the second test adds its own
     * file routes to it.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Takes the handout list of a bought class from the real my-course response, so the screen
     * gets the same objects the app passes along.
     */
    @Test
    public void handoutOfABoughtClassIsDownloadedThenOpened() throws Throwable {
        // 我的课程里班级 202（套餐 102）的“讲义”，ClassAdapter 把它的讲义列表交给讲义页
        MyCourseBean course = GsonBinder.toObj(HttpClient.getInstance().getSync(App.getAppContext(),
                "https://api.course-app.example/api/user/myCourse", Collections.singletonMap("token", App.getToken())), MyCourseBean.class);
        // Walks data → gpPackage[0] → classes[0] → classX[0]; if any level of the response is
        // empty, this fails with an IndexOutOfBoundsException rather than an assertion.
        ClassBean cls = course.getData().getGpPackage().get(0).getClasses().get(0).getClassX().get(0);
        // The list travels under the extra key "class"; the Serializable cast selects that
        // putExtra overload.
        MyHandoutActivity activity = Robolectric.buildActivity(MyHandoutActivity.class,
                new Intent().putExtra("class", (Serializable) cls.getJiangyi())).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = activity.findViewById(R.id.rv_jy);
        // Rows are bound after the activity is set up, so the one handout is polled for before its
        // name is read.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("经济精讲讲义", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).performClick();
        // The click starts a download; the only sign that it has finished is a JiangYiRecord row
        // for id 1402.
        idleUntil(() -> !JiangYiRecord.getInstance().selectById("1402").isEmpty());
        // The record's file_url holds the local path of the saved file, which is why it can be
        // read as a File.
        File file = new File(JiangYiRecord.getInstance().selectById("1402").get(0).getFile_url());
        assertEquals("经济精讲讲义：财务分析与成本分析。", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // Now that a record exists, the same row starts the reader instead of downloading again,
        // and filePath must be that local path.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), open.getStringExtra("filePath"));
        OpentLibraryActivity reader = Robolectric.buildActivity(OpentLibraryActivity.class, open).setup().get();
        ViewGroup tbs = reader.findViewById(R.id.tbsView);
        WebView page = (WebView) ((ViewGroup) tbs.getChildAt(0)).getChildAt(0);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Three handouts whose URLs end in .pdf, .docx and no extension check that each is saved with
     * its own type and that opening depends on that type.
     */
    @Test
    public void handoutsAreSavedAndOpenedByTheirOwnFileType() throws Throwable {
        // The returned bytes become the saved file's contents, which the last assertion reads back
        // for 1404.
        rule.server.register("/files/handout/1403.docx", r -> "成本分析表".getBytes(StandardCharsets.UTF_8));
        rule.server.register("/files/handout/1404", r -> "经济公式".getBytes(StandardCharsets.UTF_8));
        List<JinagYi> handouts = Arrays.asList(handout("1401", "经济基础讲义", "files/handout/1401.pdf"),
                handout("1403", "成本分析表", "files/handout/1403.docx"), handout("1404", "经济公式", "files/handout/1404"));
        MyHandoutActivity activity = Robolectric.buildActivity(MyHandoutActivity.class,
                new Intent().putExtra("class", (Serializable) handouts)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = activity.findViewById(R.id.rv_jy);
        idleUntil(() -> list.getChildCount() == 3);
        // Clicks run one at a time and each waits for its record; id is copied into an effectively
        // final local so the lambda can use it.
        for (int i = 0; i < 3; i++) {
            String id = handouts.get(i).getId();
            list.getChildAt(i).performClick();
            idleUntil(() -> !JiangYiRecord.getInstance().selectById(id).isEmpty());
        }
        String docx = JiangYiRecord.getInstance().selectById("1403").get(0).getFile_url();
        // The saved path keeps the .docx extension taken from the URL.
        assertTrue(docx.endsWith(".docx"));

        // 先看 pdf（交给 pdf 阅读器，这里没有），再看无扩展名的讲义：进自带的阅读页
        list.getChildAt(0).performClick();
        // Row 0 is the .pdf; this toast text is what the app shows when the file cannot be opened.
        assertEquals("文件打开失败！", ShadowToast.getTextOfLatestToast());
        // Row 2 has no extension, so the app's own OpentLibraryActivity is started, with filePath
        // pointing at the downloaded bytes.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpentLibraryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("经济公式", new String(Files.readAllBytes(new File(open.getStringExtra("filePath")).toPath()), "UTF-8"));
    }

    /**
     * Builds a handout with file_size fixed at "1" and a server-relative url; only id, name and
     * url vary.
     */
    private static JinagYi handout(String id, String name, String url) {
        JinagYi handout = new JinagYi();
        handout.setId(id);
        handout.setName(name);
        handout.setFile_size("1");
        handout.setFile_url(url);
        return handout;
    }

    /**
     * The fragment is added to a bare AppCompatActivity with commitNow so its view exists at once;
     * given class id 201, it loads that class's handouts itself.
     */
    @Test
    public void classHandoutPageListsTheClassHandouts() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, JYFragment.getInstance("201")).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_jy);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("经济基础讲义", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
