/*
 * Keeps a local cache of lesson rows keyed by video, each holding a path and an is_chaosw flag, in
 * the same LessonsBean table LessonDao uses. update works as an upsert: if any row with that video
 * exists, its path and is_chaosw are rewritten, otherwise saveLesson inserts one. Rows written
 * here set no user_id, and deleteAll empties the entire table.
 */
package com.valrelia.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.valrelia.dao.XUtil.DatabaseOpenHelper;
import com.valrelia.entity.LessonsBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 课程缓存的功能
 */
public class LessonRecord {
    private DbManager db = DatabaseOpenHelper.getInstance();//初始化数据库，并创建表
    /**
     * Created eagerly when the class loads; getInstance returns a new, unshared object only if
     * this field is null.
     */
    public static LessonRecord lessonRecord = new LessonRecord();

    public static LessonRecord getInstance() {
        if (lessonRecord == null) {
            return new LessonRecord();
        }
        return lessonRecord;
    }

    /**
     * If db is null or any argument is empty, nothing is saved and nothing is logged.
     */
    public void saveLesson(String video, String path, String isChaosw) {
        if (db == null || TextUtils.isEmpty(video) ||
                TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(isChaosw)) {
            return;
        }
        try {
            LessonsBean lessonsBean = new LessonsBean();
            lessonsBean.setVideo(video);
            lessonsBean.setPath(path);
            lessonsBean.setIs_chaosw(isChaosw);
            db.save(lessonsBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(String video, String path, String isChaosw) {
        List<LessonsBean> lessons;
        // The lookup runs before the argument checks below; for an empty video it returns an empty
        // list without touching the database.
        lessons = selectByVideo(video);
        try {
            if (db == null ||
                    TextUtils.isEmpty(video) ||
                    TextUtils.isEmpty(path) ||
                    TextUtils.isEmpty(isChaosw)) {
                return;
            }
            if (lessons != null && lessons.size() > 0) {
                KeyValue pathValue = new KeyValue("path", path);
                KeyValue isChaoswValue = new KeyValue("is_chaosw", isChaosw);
                // Rewrites these two columns on every row with this video, not just the first
                // match.
                db.update(LessonsBean.class, WhereBuilder.b("video", "=", video), pathValue, isChaoswValue);
            } else {
                // saveLesson repeats the same argument checks, so this branch sees only valid
                // input.
                saveLesson(video, path, isChaosw);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据视频查找本地缓存
     */
    public List<LessonsBean> selectByVideo(String video) {
        List<LessonsBean> lessons = new ArrayList<>();
        if (!TextUtils.isEmpty(video)) {
            try {
                // The query result replaces the empty list; on a DbException the empty list is
                // returned.
                lessons = db.selector(LessonsBean.class)
                        .where("video", "=", video).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }
        return lessons;
    }

    public void deleteByVideo(String video) {
        if (TextUtils.isEmpty(video)) {
            return;
        }
        List<LessonsBean> lessons = selectByVideo(video);
        if (db != null) {
            if (lessons != null && lessons.size() > 0) {
                for (int i = 0; i < lessons.size(); i++) {
                    try {
                        // The first pass deletes every row with this video, so the later passes
                        // find nothing more to delete.
                        db.delete(LessonsBean.class, WhereBuilder.b("video", "=", lessons.get(i).getVideo()));
                        Log.d("xyz", "删除数据数据成功:" + video);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d("xyz", "删除文件不存在:" + video);
            }
        }

    }

    /**
     * 删除所有表数据
     */
    public void deleteAll() {
        try {
            // No condition is given, so this removes every LessonsBean row for every user,
            // including rows written through LessonDao.
            db.delete(LessonsBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
