/*
 * Stores download tasks in one SQLite table through a shared helper per application context.
 * getInstance builds a new helper when it is called with a different application context, and
 * onCreate builds the table on first open. Rows map to DownLoad objects column by column. The
 * state column holds the DownType enum name, so queryTasks can rebuild the value with valueOf.
 */
package com.cw.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cw.platform.model.DownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的数据库.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cw_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_task";

    private static DatabaseHelper instance;

    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // The application contexts are compared by reference, so a different one yields a fresh
        // helper that replaces the stored one.
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it on insert and insertTask can return it
        // as the task id.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, total_size INTEGER,"
                + " current_size INTEGER, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 打开数据库(没有时建立) */
    public void open() {
        getWritableDatabase();
    }

    /** 全部下载任务 */
    public List<DownLoad> queryTasks() {
        List<DownLoad> tasks = new ArrayList<DownLoad>();
        // Ordering by id returns the tasks in insertion order, which DownloadTaskManager keeps as
        // its list order.
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "id", "url", "total_size", "current_size", "state" },
                null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                DownLoad task = new DownLoad();
                task.setId(c.getLong(0));
                task.setUrl(c.getString(1));
                task.setTotalSize(c.getLong(2));
                task.setCurrentSize(c.getLong(3));
                // valueOf throws when the stored name is not a DownType constant, and when the
                // state is null.
                task.setDownType(DownLoad.DownType.valueOf(c.getString(4)));
                tasks.add(task);
            }
        } finally {
            // Closing in finally releases the cursor even if a row fails to map.
            c.close();
        }
        return tasks;
    }

    /** 改任务的状态 */
    public void updateState(long id, DownLoad.DownType state) {
        ContentValues values = new ContentValues();
        values.put("state", state.name());
        getWritableDatabase().update(TABLE, values, "id = ?", new String[] { String.valueOf(id) });
    }

    /** 新的下载任务, 返回它的ID */
    public long insertTask(DownLoad task) {
        ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("total_size", task.getTotalSize());
        values.put("current_size", task.getCurrentSize());
        values.put("state", task.getDownType().name());
        // insert returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /** 存任务的进度和状态 */
    public void updateTask(DownLoad task) {
        ContentValues values = new ContentValues();
        values.put("total_size", task.getTotalSize());
        values.put("current_size", task.getCurrentSize());
        values.put("state", task.getDownType().name());
        // Updates by id only, so the url keeps the value it was inserted with.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[] { String.valueOf(task.getId()) });
    }
}
