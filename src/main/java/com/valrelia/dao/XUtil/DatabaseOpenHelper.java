/*
 * Builds one shared xUtils DbManager for the downloads database and hands it to every record class
 * through getInstance. The first getInstance call runs the constructor, whose only lasting effect
 * is to store the manager in the static db field; later calls return that same manager. The config
 * turns on transactions, switches the connection to write-ahead logging each time the database
 * opens, and logs table creation and version upgrades.
 */
package com.valrelia.dao.XUtil;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

/**
 * 单例模式创建数据库
 */
public class DatabaseOpenHelper {
    private final String DB_NAME = "File_downloads";//数据库名
    private final int VERSION = 2;//数据库版本
    private static DbManager db;//定义数据库
    /**
     * Kept only while the constructor builds the manager; nothing reads it afterwards.
     */
    private DbManager.DaoConfig daoConfig;//定义daoConfig
    public static DbManager getInstance() {
        if (db == null) {
            // The new instance is discarded at once; its constructor is called only to fill the
            // static db field.
            new DatabaseOpenHelper();
        }
        return db;
    }
    public DatabaseOpenHelper() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(VERSION)
                .setAllowTransaction(true) //是否使用事务
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        LogUtil.d("创建表：" + table.getName());
                        LogUtil.d("表内容：" + table.getColumnMap());
                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets readers keep reading while another connection
                        // writes, instead of waiting on a database-wide lock.
                        db.getDatabase().enableWriteAheadLogging(); //开启WAL模式 多线程读写
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // An upgrade only writes a log line here; existing tables are not altered
                        // or migrated by this listener.
                        if (newVersion>oldVersion){
                            LogUtil.d("数据库升级为" + newVersion);
                        }
                    }
                });
        db = x.getDb(daoConfig);
    }
}
