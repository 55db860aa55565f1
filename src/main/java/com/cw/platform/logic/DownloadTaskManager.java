/*
 * Keeps the game download tasks in memory, mirrored in the SQLite table through DatabaseHelper,
 * with one instance per application context. refreshTasks reloads the list and marks each task
 * stored as downloading as pause, both in the list and in the table. addTask rejects a URL that is
 * already in the list and inserts the new task to obtain its id.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.db.DatabaseHelper;
import com.cw.platform.model.DownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏下载任务(下载选项卡), 存在数据库中.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private final Context appContext;
    private List<DownLoad> tasks = new ArrayList<DownLoad>();

    private DownloadTaskManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized DownloadTaskManager getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DownloadTaskManager(app);
        }
        return instance;
    }

    /** 从数据库重新读取任务; 记为下载中但已不在下载的任务改为暂停 */
    public synchronized void refreshTasks() {
        DatabaseHelper db = DatabaseHelper.getInstance(appContext);
        List<DownLoad> list = db.queryTasks();
        for (DownLoad task : list) {
            if (task.getDownType() == DownLoad.DownType.downloading) {
                task.setDownType(DownLoad.DownType.pause);
                db.updateState(task.getId(), DownLoad.DownType.pause);
            }
        }
        tasks = list;
    }

    /** 全部任务, 按加入的先后 */
    public synchronized List<DownLoad> getTasks() {
        // A copy, so callers can iterate while tasks are added; the DownLoad objects themselves
        // are shared.
        return new ArrayList<DownLoad>(tasks);
    }

    /** 加入一个等待下载的任务; 已有同一地址的任务时返回 null */
    public synchronized DownLoad addTask(String url) {
        for (DownLoad task : tasks) {
            // Matching is exact, so the same URL with a different query counts as new.
            if (url.equals(task.getUrl())) {
                return null;
            }
        }
        DownLoad task = new DownLoad();
        task.setUrl(url);
        task.setDownType(DownLoad.DownType.wait);
        // Inserted before being listed; a failed insert leaves the id at -1.
        task.setId(DatabaseHelper.getInstance(appContext).insertTask(task));
        tasks.add(task);
        return task;
    }

    /** 存任务的进度和状态 */
    public void saveTask(DownLoad task) {
        // Not synchronized: it writes straight to the table and leaves the list untouched.
        DatabaseHelper.getInstance(appContext).updateTask(task);
    }

    /** 未完成的任务数 */
    public synchronized int getUnfinishedCount() {
        int count = 0;
        for (DownLoad task : tasks) {
            if (task.getDownType() != DownLoad.DownType.finish) {
                count++;
            }
        }
        return count;
    }
}
