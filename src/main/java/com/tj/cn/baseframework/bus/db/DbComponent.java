/*
 * Base for one SQLite file. The constructor creates the parent folder, opens the file, lets the
 * subclass create its tables, and only then publishes the handle as the shared database. A newer
 * instance replaces the shared handle.
 */
package com.tj.cn.baseframework.bus.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库组件：打开(不存在则创建) dbPath 处的 SQLite 文件并建表。
 * 最近打开的数据库由 getDatabase() 提供给各 DAO。
 */
public abstract class DbComponent {

    /**
     * volatile, so a handle published by the opening thread is visible to DAO threads.
     */
    private static volatile SQLiteDatabase database;

    protected String name;
    protected String dbPath;
    protected String dbkey;
    protected SQLiteDatabase mDatebase;

    public DbComponent(String name, String dbPath, String dbkey) {
        this.name = name;
        this.dbPath = dbPath;
        this.dbkey = dbkey;
        // getParentFile is null for a bare file name, and then no folder is created.
        File parent = new File(dbPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mDatebase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        // This runs inside the super constructor, before any subclass field initializers, so
        // createBaseTable can rely only on the fields set above.
        createBaseTable();
        database = mDatebase;
    }

    /**
     * 建表，由子类实现
     */
    public abstract void createBaseTable();

    protected void execSQL(String sql) {
        mDatebase.execSQL(sql);
    }

    public void close() {
        // The shared handle is cleared only if it is still this instance's, so closing an older
        // component does not unpublish a newer one.
        if (database == mDatebase) {
            database = null;
        }
        mDatebase.close();
    }

    /**
     * DAO 使用的数据库，未打开时为 null
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
