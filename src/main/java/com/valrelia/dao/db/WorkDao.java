/*
 * Stores lists of ChapterHomeworkResult in shared preferences under a caller-supplied key joined
 * to the current user id. The id is read again on every call, so each user keeps separate lists
 * per key.
 */
package com.valrelia.dao.db;

import com.valrelia.app.App;
import com.valrelia.topic.model.ChapterHomeworkResult;
import com.valrelia.utlis.SharedPrefUtil;

import java.util.List;

public class WorkDao {

    private static WorkDao holder;


    public static WorkDao getInstance() {
        if (holder == null) {
            synchronized (LessonDao.class) {
                if (holder == null) {
                    holder = new WorkDao();
                }
            }
        }
        return holder;
    }


    public void add(String shareKey, List<ChapterHomeworkResult> results) {

        // A null or empty list writes nothing, so any previously saved list stays; del removes it.
        if (null != results && results.size() > 0) {
            // The parts are joined with no separator: shareKey "ch" with user "17" gives "ch17".
            String key = shareKey + App.getCurrentUserId();
            SharedPrefUtil.getInstance().saveList(key, results);
        }

    }

    public List<ChapterHomeworkResult> query(String shareKey) {
        String key = shareKey + App.getCurrentUserId();
        return SharedPrefUtil.getInstance().readList(key, ChapterHomeworkResult.class);

    }


    public void del(String shareKey) {

        String key = shareKey + App.getCurrentUserId();

        SharedPrefUtil.getInstance().remove(key);

    }



}
