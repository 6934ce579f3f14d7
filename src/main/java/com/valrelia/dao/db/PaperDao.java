/*
 * Keeps one list of PaperBean per user in shared preferences, under a key built from the current
 * user id. getInstance returns one shared instance but rebuilds the key on every call, so code
 * that goes through it acts on the user current at that moment. Each change reads the whole list,
 * edits it in memory and writes the whole list back. Matching and duplicate checks use PaperBean's
 * equals.
 */
package com.valrelia.dao.db;

import com.valrelia.app.App;
import com.valrelia.entity.PaperBean;
import com.valrelia.utlis.LogUtil;
import com.valrelia.utlis.SharedPrefUtil;

import java.util.List;

public class PaperDao {

    /**
     * Static and shared by all callers. It is null until resetUser runs, which getInstance does on
     * every call.
     */
    private static String USER_PAPER_KEY;
    private static PaperDao holder;


    /**
     * Rebuilds the key from App.getCurrentUserId(). Every later read and write goes to that user's
     * list; for example, id "7" gives "7/papers".
     */
    public static void resetUser() {
        USER_PAPER_KEY = App.getCurrentUserId() + "/papers";
    }


    public static PaperDao getInstance() {
        if (holder == null) {
            synchronized (PaperDao.class) {
                if (holder == null) {
                    holder = new PaperDao();
                }
            }
        }
        // Runs outside the lock and on every call, so the cached instance still follows a user
        // switch.
        resetUser();
        return holder;
    }


    public boolean add(PaperBean paper) {
        List<PaperBean> papers = query();
        // A paper equal to one already stored is refused with false, so the list keeps no
        // duplicates.
        if (null != papers && papers.contains(paper)) {
            LogUtil.d("用户试卷表已经含有该试卷了");
            return false;
        }
        papers.add(paper);
        SharedPrefUtil.getInstance().saveList(USER_PAPER_KEY, papers);
        return true;
    }

    public List<PaperBean> query() {
        return SharedPrefUtil.getInstance().readList(USER_PAPER_KEY, PaperBean.class);
    }

    public boolean del(PaperBean paper) {
        List<PaperBean> papers = query();
        if (null != papers && papers.contains(paper)) {
            // Removes only the first equal entry, then writes the shortened list back.
            papers.remove(paper);
            SharedPrefUtil.getInstance().saveList(USER_PAPER_KEY, papers);
            return true;
        }
        return false;
    }

    public void delAll() {
        SharedPrefUtil.getInstance().remove(USER_PAPER_KEY);
    }

    public void update(PaperBean paper) {
        List<PaperBean> papers = query();
        // An empty list or a paper with no equal entry leaves storage as it was; a found entry is
        // replaced in place, keeping its position.
        if (papers.size() > 0) {
            int index = papers.indexOf(paper);
            if (-1 != index) {
                papers.set(index, paper);
                SharedPrefUtil.getInstance().saveList(USER_PAPER_KEY, papers);
            }
        }
    }

    public boolean has(PaperBean paper) {
        List<PaperBean> papers = query();
        return papers.contains(paper);
    }

}
