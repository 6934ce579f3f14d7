/*
 * Gives lesson rows a per-user view: add stamps each bean with the current user's id before
 * saveOrUpdate, and the string-keyed queries, has and del() filter on user_id together with the
 * lesson id. The builder-based query and delete methods apply whatever condition the caller
 * passes, and del(bean) and update act on the bean as given. A single instance is created lazily
 * with double-checked locking, and every DbException is logged and swallowed, so failures show up
 * as empty lists, null or false.
 */
package com.valrelia.dao.db;

import com.valrelia.app.App;
import com.valrelia.dao.XUtil.DatabaseOpenHelper;
import com.valrelia.entity.LessonsBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Every query and delete that takes no builder is limited to rows whose user_id equals
 * App.getCurrentUserId().
 */
public class LessonDao {
    private DbManager db = DatabaseOpenHelper.getInstance();

    private static LessonDao holder;

    public static LessonDao getInstance() {

        if (holder == null) {
            synchronized (LessonDao.class) {
                if (holder == null) {
                    holder = new LessonDao();
                }
            }
        }
        return holder;
    }

    public void add(LessonsBean bean) {
        try {
            // Any user_id already in the bean is overwritten, so a bean always ends up saved under
            // the current user.
            bean.setUser_id(App.getCurrentUserId());
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DbException on one item stops the loop; the items saved before it stay saved and the rest
     * are skipped.
     */
    public void add(List<LessonsBean> list) {
        try {
            for(int i = 0; i < list.size(); i++) {
                list.get(i).setUser_id(App.getCurrentUserId());
                db.saveOrUpdate(list.get(i));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the bean's own key with no user_id condition.
     */
    public void del(LessonsBean bean) {
        try {
            db.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void del(WhereBuilder b) {
        try {
            db.delete(LessonsBean.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the current user's lessons; LessonRecord.deleteAll, in contrast, clears the
     * whole LessonsBean table.
     */
    public void del() {
        try {
            db.delete(LessonsBean.class, WhereBuilder.b("user_id", "=", App.getCurrentUserId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查找所有课程数据
     */
    public List<LessonsBean> query() {
        List<LessonsBean> lessons = new ArrayList<>();
        try {
            // On a DbException the empty list from the line above is returned instead.
            lessons = db.selector(LessonsBean.class).where("user_id", "=", App.getCurrentUserId()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return lessons;
    }

    /**
     * 根据已存在的数据找到课程
     * @param builder
     */
    public List<LessonsBean> query(WhereBuilder builder) {
        List<LessonsBean> lessons = new ArrayList<>();
        try {
            // Runs the same query twice, once to test for null and once to copy; the null check
            // means the returned list is never null.
            if (db.selector(LessonsBean.class).where(builder).findAll() != null)
                lessons.addAll(db.selector(LessonsBean.class).where(builder).findAll());
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return lessons;
    }

    /**
     * 根据已存在的数据找到课程
     * @param builder
     */
    public LessonsBean queryId(WhereBuilder builder) {
        try {
            // Runs findFirst twice for one result; null means no match or a database error.
            if (db.selector(LessonsBean.class).where(builder).findFirst() != null)
                return db.selector(LessonsBean.class).where(builder).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    /**
     * 根据已存在的数据找到课程
     * @param video 课程id
     */
    public LessonsBean query(String video) {
        LessonsBean lesson = null;
        try {
            // The video argument is matched against the id column, scoped to the current user.
            lesson = db.selector(LessonsBean.class).where(WhereBuilder.b("user_id", "=", App.getCurrentUserId()).and("id", "=", video)).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return lesson;
    }

    /**
     * 根据已存在的数据找到课程
     * @param video 课程id
     */
    public LessonsBean queryId(String video) {
        LessonsBean lesson = null;
        try {
            // Builds exactly the same query as query(String), so the two methods return the same
            // row.
            lesson = db.selector(LessonsBean.class).where(WhereBuilder.b("user_id", "=", App.getCurrentUserId()).and("id", "=", video)).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return lesson;
    }

    /**
     * 获取课程数据是否存在
     */
    public boolean has(String video) {
        try {
            // Runs findAll up to twice; true only when at least one row for this user and id
            // exists, and false on any error.
            if (db.selector(LessonsBean.class).where(WhereBuilder.b("user_id", "=", App.getCurrentUserId()).and("id", "=", video)).findAll() != null
                    && db.selector(LessonsBean.class).where(WhereBuilder.b("user_id", "=", App.getCurrentUserId()).and("id", "=", video)).findAll().size() > 0)
                return true;
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
        return false;
    }

    /**
     * 更新课程数据。
     */
    public void update(LessonsBean lessonsBean) {
        try {
            db.update(lessonsBean);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Writes only the named columns of the bean's row, leaving the other columns as they are.
     */
    public void update(LessonsBean lessonsBean, String... field) {
        try {
            db.update(lessonsBean, field);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void add(String s) {
    }

}
