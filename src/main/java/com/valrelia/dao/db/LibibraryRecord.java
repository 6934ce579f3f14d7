/*
 * Keeps a table of downloaded library documents, one per libibraryId, each pointing to a local
 * file through url and owned by a userId. Both select methods also clean up: a returned row whose
 * file is missing from disk is deleted through delete and left out of the result, so callers only
 * see entries with a live file. delete and deleteById remove the rows by id and then the file,
 * deleteAll does this for the current user, and judgeDirExists creates a directory when it is
 * absent.
 */
package com.valrelia.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.valrelia.app.App;
import com.valrelia.dao.XUtil.DatabaseOpenHelper;
import com.valrelia.dao.entity.Libibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LibibraryRecord {
    /**
     * Taken from the shared manager when the instance is built; selectById uses it without a null
     * check, while the other database methods check it first.
     */
    private  DbManager db  = DatabaseOpenHelper.getInstance();//初始化数据库，并创建表
    /**
     * Built eagerly when the class loads; getInstance returns a new, unshared instance only if
     * this field is null.
     */
    public static LibibraryRecord libibraryRecord = new LibibraryRecord();
    public static LibibraryRecord getInstance() {
        if (libibraryRecord == null) {
            return new LibibraryRecord();
        }
        return libibraryRecord;
    }

    /**
     * Inserts with db.save; an empty id is rejected, and each "" + value stores a null argument as
     * the text "null".
     */
    public void saveLibibrary(String libibraryId, String name, String size,String url,String format,String userId) {
        if (db == null||TextUtils.isEmpty(libibraryId)) {
            Log.d("xyz", "新增加文库失败:db为null或id为空");
            return;
        }
        LogUtil.d("新增加文库:"+libibraryId);
        LogUtil.d("id:"+libibraryId+"\n大小:"+size+"\n标题名字:"+name+"\n下载地址:"+url+"\n格式:"+format+"\n用户id:"+userId);
        try {
            Libibrary libibrary = new Libibrary();
            libibrary.setLibibraryId("" + libibraryId);
            libibrary.setSize("" + size);
            libibrary.setName("" + name);
            libibrary.setUrl("" + url);
            libibrary.setFormat("" + format);
            libibrary.setUserId("" + userId);
            db.save(libibrary);
            LogUtil.d("新增加文库成功:" + libibraryId);
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增加文库失败:" + e.toString());
        }
    }
    /**
     * 查找文库
     *
     * @param userId
     */
    public List<Libibrary> selectByUserId(String userId) {
        // Stays null if db is null or the query fails, which leads to an empty result below.
        List<Libibrary> libibraries = null;
        List<Libibrary> existing = new ArrayList<>();
        if (db!=null){
            try {
                libibraries = db.selector(Libibrary.class)
                        .where("userId", "=", userId).findAll();
                Log.d("xyz", "查询成功长度为:" + (libibraries == null ? 0 : libibraries.size()));
                Log.d("xyz", "查询成功数据:" + (libibraries == null ? 0 : libibraries.toString()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {
            Log.d("xyz", "查询文库成功:db为null");
        }
        if (libibraries != null) {
            for (int i = 0; i < libibraries.size(); i++) {
                // A row is kept only if the path in url exists on disk; otherwise delete removes
                // that row as a side effect of this query.
                File file = new File(libibraries.get(i).getUrl());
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
     * 查找文库
     *
     * @param libibraryId
     */
    public List<Libibrary> selectById(String libibraryId) {
        List<Libibrary> libibraries = null;
        List<Libibrary> existing = new ArrayList<>();
        // An empty id skips the query and yields an empty list.
        if (!TextUtils.isEmpty(libibraryId)){
            try {
                libibraries = db.selector(Libibrary.class)
                        .where("LibibraryId", "=", libibraryId).findAll();
                Log.d("xyz", "查询成功数据:" + (libibraries == null ? 0 : libibraries.toString()));
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }
        if (libibraries != null) {
            for (int i = 0; i < libibraries.size(); i++) {
                File file = new File(libibraries.get(i).getUrl());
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
     * Deletes every row with this id, then the file; the file is removed even if the row delete
     * failed or db was null.
     */
    public void delete(Libibrary libibrary) {
        if (libibrary == null) {
            Log.d("xyz", "删除文库失败:libibrary为null:");
            return;
        }
        if (db != null) {
            try {
                db.delete(Libibrary.class, WhereBuilder.b("libibraryId", "=", libibrary.getLibibraryId()));
                Log.d("xyz", "删除成功数据:" + libibrary.getLibibraryId());
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("xyz", "删除文库失败:db为null:");
        }
        File file = new File(libibrary.getUrl());
        if (file.exists()) {
            if (file.delete()) {
                Log.d("delete", "删除文库成功");
            } else {
                Log.d("delete", "删除文库失败");
            }

        }
    }

    public void deleteById(String libibraryId) {
        if (TextUtils.isEmpty(libibraryId)){
            return;
        }
        // Rows with a missing file were already purged by selectById.
        List<Libibrary> libibraries = selectById(libibraryId);
        if (db != null) {
            if (libibraries != null && libibraries.size() > 0) {
                for (int i = 0; i < libibraries.size(); i++) {
                    try {
                        // The first pass removes every row with this id, so later passes delete no
                        // rows but still remove each row's own file.
                        db.delete(Libibrary.class, WhereBuilder.b("libibraryId", "=", libibraries.get(i).getLibibraryId()));
                        Log.d("xyz", "删除数据数据成功:" + libibraryId);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    File file = new File(libibraries.get(i).getUrl());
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
        // selectByUserId never returns null and has already purged rows whose file is missing, so
        // only rows with existing files reach delete.
        List<Libibrary> libibraries = selectByUserId(App.getCurrentUserId());
        if (libibraries.size()>0){
            for (int i = 0;i<libibraries.size();i++){
                delete(libibraries.get(i));
            }
        }
    }

    /**
     * mkdir creates only the last path part, and a plain file with the same name blocks creation;
     * each outcome is reported only on standard output.
     */
    public static void judgeDirExists(File file) {

        if (file.exists()) {
            if (file.isDirectory()) {
                System.out.println("dir exists");
            } else {
                System.out.println("the same name file exists, can not create dir");
            }
        } else {
            System.out.println("dir not exists, create it ...");
            file.mkdir();

        }

    }
}
