/*
 * Robolectric tests for the download records. Lessons, handouts and library documents are saved
 * with paths to real files in the app's files directory and read back by video id or user id. The
 * second test checks that a record whose file was deleted is left out of the results, and that
 * deleting a handout removes both its row and its file.
 */
package com.valrelia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrelia.app.App;
import com.valrelia.dao.db.JiangYiRecord;
import com.valrelia.dao.db.LessonRecord;
import com.valrelia.dao.db.LibibraryRecord;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.dao.entity.Libibrary;
import com.valrelia.entity.LessonsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The local database of downloaded lessons, handouts and library documents. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordsTest {

    /**
     * Creates an empty file for a record to point at; createNewFile returns false for an existing
     * file, so the assertion also passes when the file is already there.
     */
    private File file(String name) throws Exception {
        File f = new File(App.getAppContext().getFilesDir(), name);
        assertTrue(f.createNewFile() || f.exists());
        return f;
    }

    @Test
    public void recordsOfEachKindAreSavedPerUserAndReadBack() throws Exception {
        LessonRecord.getInstance().update("vid-1", file("lesson.mp4").getPath(), "1");
        List<LessonsBean> lessons = LessonRecord.getInstance().selectByVideo("vid-1");
        assertEquals(1, lessons.size());
        // The third argument of update is read back as is_chaosw.
        assertEquals("1", lessons.get(0).getIs_chaosw());

        JiangYiRecord.getInstance().saveJinagYi("j1", "讲义一", "10KB", file("j1.pdf").getPath(), "u1");
        JiangYiRecord.getInstance().saveJinagYi("j2", "讲义二", "20KB", file("j2.pdf").getPath(), "u2");
        List<JinagYi> handouts = JiangYiRecord.getInstance().selectByUserId("u1");
        // Handouts are saved for users u1 and u2; selecting u1 must return only the first.
        assertEquals(1, handouts.size());
        assertEquals("讲义一", handouts.get(0).getName());

        LibibraryRecord.getInstance().saveLibibrary("l1", "文库一", "1MB", file("l1.pdf").getPath(), "pdf", "u1");
        LibibraryRecord.getInstance().saveLibibrary("l2", "文库二", "2MB", file("l2.doc").getPath(), "doc", "u2");
        // Library documents are checked the same way, queried for u2 this time so the other owner
        // is covered.
        List<Libibrary> docs = LibibraryRecord.getInstance().selectByUserId("u2");
        assertEquals(1, docs.size());
        assertEquals("l2", docs.get(0).getLibibraryId());
        assertEquals("doc", docs.get(0).getFormat());
    }

    @Test
    public void recordWhoseFileIsGoneIsDroppedAndDeleteRemovesFile() throws Exception {
        File gone = file("gone.pdf");
        LibibraryRecord.getInstance().saveLibibrary("l3", "旧文库", "1MB", gone.getPath(), "pdf", "u1");
        // The file is removed after the save, so the stale record must not appear in u1's results.
        assertTrue(gone.delete());
        assertTrue(LibibraryRecord.getInstance().selectByUserId("u1").isEmpty());

        File kept = file("kept.pdf");
        JiangYiRecord.getInstance().saveJinagYi("j3", "讲义三", "1KB", kept.getPath(), "u1");
        // deleteById must remove the file on disk as well as the row, as the next two checks
        // require.
        JiangYiRecord.getInstance().deleteById("j3");
        assertFalse(kept.exists());
        assertTrue(JiangYiRecord.getInstance().selectById("j3").isEmpty());
    }
}
