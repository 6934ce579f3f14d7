/*
 * Keeps a table of downloaded handout records, one per JinagYiId, each pointing to a local file
 * through file_url and owned by a userId. Both select methods double as cleanup: any returned row
 * whose file is no longer on disk is deleted through delete and left out of the result, so callers
 * only see rows with a live file. delete and deleteById remove the matching rows by id and then
 * the file itself. deleteAll applies this to the current user's rows, and judgeDirExists is a
 * separate helper that makes sure a directory exists.
 */
package com.valrelia.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.valrelia.app.App;
import com.valrelia.dao.XUtil.DatabaseOpenHelper;
import com.valrelia.dao.entity.JinagYi;
import com.valrelia.utlis.AppToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 讲义缓存的功能
 */
public class JiangYiRecord {
    /**
     * Taken from the shared manager when the instance is built; save, selectByUserId, delete and
     * deleteById check it for null before use.
     */
    private  DbManager db  = DatabaseOpenHelper.getInstance();//初始化数据库，并创建表
    /**
     * Built eagerly when the class loads, so getInstance normally returns this one object; a
     * fresh, unshared instance is returned only if this field has been set to null.
     */
    public static JiangYiRecord jiangyiRecord = new JiangYiRecord();
    public static JiangYiRecord getInstance() {
        if (jiangyiRecord == null) {
            return new JiangYiRecord();
        }
        return jiangyiRecord;
    }

    /**
     * Inserts a new row with db.save rather than saveOrUpdate; an empty id is rejected, and a
     * DbException is logged, not thrown.
     */
    public void saveJinagYi(String jinagYiId, String name, String file_size, String file_url, String userId) {
        if (db == null||TextUtils.isEmpty(jinagYiId)) {
            Log.d("xyz", "新增加文库失败:db为null或id为空");
            return;
        }
        try {
            JinagYi jinagYi = new JinagYi();
            // Each "" + value turns a null argument into the text "null", so a null name is stored
            // as "null", not as an SQL NULL.
            jinagYi.setJinagYiId("" + jinagYiId);
            jinagYi.setName("" + name);
            jinagYi.setFile_size("" + file_size);
            jinagYi.setFile_url("" + file_url);
            jinagYi.setUserId("" + userId);
            db.save(jinagYi);
            LogUtil.d("新增加文库成功:" + jinagYi);
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增加文库失败:" + e.toString());
        }
    }
    /**
     * 查找讲义
     */
    public List<JinagYi> selectByUserId(String userId) {
        // Stays null when db is null or the query throws, and then the loop below is skipped and
        // an empty list is returned.
        List<JinagYi> libibraries = null;
        List<JinagYi> existing = new ArrayList<>();
        if (db!=null){
            try {
                libibraries = db.selector(JinagYi.class)
                        .where("userId", "=", userId).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {
            Log.d("xyz", "查询文库成功:db为null");
        }
        if (libibraries != null) {
            // Example: three rows come back and one file was deleted outside the app; that row is
            // removed from the table and the method returns the other two.
            for (int i = 0; i < libibraries.size(); i++) {
                File file = new File(libibraries.get(i).getFile_url());
                if (file.exists()) {
                    existing.add(libibraries.get(i));
                } else {
                    // delete runs against the table, not against this result list, so removing a
                    // row here does not upset the loop index.
                    delete(libibraries.get(i));
                }
            }
        }
        return existing;
    }
    /**
     * 查找讲义
     */
    public List<JinagYi> selectById(String jinagYiId) {
        List<JinagYi> libibraries = null;
        List<JinagYi> existing = new ArrayList<>();
        // An empty id skips the query entirely and yields an empty list.
        if (!TextUtils.isEmpty(jinagYiId)){
            try {
                libibraries = db.selector(JinagYi.class)
                        .where("JinagYiId", "=", jinagYiId).findAll();
                Log.d("xyz", "查询成功数据:" + (libibraries == null ? 0 : libibraries.toString()));
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }

        if (libibraries != null) {
            for (int i = 0; i < libibraries.size(); i++) {
                File file = new File(libibraries.get(i).getFile_url());
                if (file.exists()) {
                    existing.add(libibraries.get(i));
                } else {
                    delete(libibraries.get(i));
                }
            }
        }
        return existing;
    }

    /**
     * Deletes every row carrying this JinagYiId, not just the passed object, and then removes its
     * file.
     */
    public void delete(JinagYi jinagYi) {
        if (jinagYi == null) {
            Log.d("xyz", "删除文库失败:libibrary为null:");
            return;
        }
        if (db != null) {
            try {
                db.delete(JinagYi.class, WhereBuilder.b("JinagYiId", "=", jinagYi.getJinagYiId()));
                Log.d("xyz", "删除成功数据:" + jinagYi.getJinagYiId());
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("xyz", "删除文库失败:db为null:");
        }
        // The file is removed even if the row delete failed or db was null, so a row may be left
        // pointing at a missing file; the next select call will clear that row.
        File file = new File(jinagYi.getFile_url());
        if (file.exists()) {
            if (file.delete()) {
                Log.d("delete", "删除文库成功");
            } else {
                Log.d("delete", "删除文库失败");
            }

        }
    }

    public void deleteById(String jinagYiId) {
        if (TextUtils.isEmpty(jinagYiId)){
            return;
        }
        // selectById has already removed rows whose file was missing. The loop only sees
        // rows whose file existed at query time.
        List<JinagYi> libibraries = selectById(jinagYiId);
        if (db != null) {
            if (libibraries != null && libibraries.size() > 0) {
                for (int i = 0; i < libibraries.size(); i++) {
                    try {
                        // The first pass already deletes every row with this id, so later passes
                        // delete no rows but still remove each row's own file.
                        db.delete(JinagYi.class, WhereBuilder.b("JinagYiId", "=", libibraries.get(i).getJinagYiId()));
                        Log.d("xyz", "删除数据数据成功:" + jinagYiId);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    File file = new File(libibraries.get(i).getFile_url());
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d("delete", "删除文库文件成功");
                        } else {
                            Log.d("delete", "删除文库文件失败");
                        }
                    }
                }
            } else {
                Log.d("xyz", "libibraries为空或size()为0:");
            }
        }

    }

    public void deleteAll(){
        // selectByUserId never returns null and has already purged rows with missing files, so
        // only rows with existing files reach delete here.
        List<JinagYi> libibraries = selectByUserId(App.getCurrentUserId());
        if (libibraries.size()>0){
            for (int i = 0;i<libibraries.size();i++){
                delete(libibraries.get(i));
            }
        }
    }

    /**
     * mkdir creates only the final path part, so the parent directory must already exist; a plain
     * file with the same name blocks creation and only triggers a message.
     */
    public static void judgeDirExists(File file) {

        if (file.exists()) {
            if (file.isDirectory()) {
                System.out.println("dir exists");
                AppToast.showToast("dir exists");
            } else {
                System.out.println("the same name file exists, can not create dir");
                AppToast.showToast("the same name file exists, can not create dir");
            }
        } else {
            System.out.println("dir not exists, create it ...");
            AppToast.showToast("dir not exists, create it ...");
            file.mkdir();

        }

    }
}
