/*
 * Saves Test rows through the xUtils DbManager handed out by DatabaseOpenHelper, logging success
 * or failure instead of returning it. The select and delete methods only check that a manager
 * exists and log when it does not.
 */
package com.valrelia.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.valrelia.dao.XUtil.DatabaseOpenHelper;
import com.valrelia.dao.entity.Test;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class TestDb {
    private DbManager db;

    public TestDb() {
        // Taken once per instance; if it is null, every method logs and returns.
        db = DatabaseOpenHelper.getInstance();
    }

    public void saveTest(Test test) {


        if (db == null || TextUtils.isEmpty("" + test.getId())) {
            Log.d("xyz", "新增Test数据失败:Test为null或id为空");
            return;
        }
        LogUtil.d("新增加test:" + test.getId());
        //新增加
        try {

            db.save(test);
            LogUtil.d("新增Test数据成功:");

        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增Test数据失败:" + e.toString());
        }


    }

    public void selectTest() {

        if (db == null) {
            Log.d("xyz", "查询Test数据失败:");

            return;
        }


    }

    public void deleteTest() {
        if (db == null) {
            Log.d("xyz", "删除Test数据失败:");

            return;
        }

    }


}
