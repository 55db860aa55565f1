/*
 * Lists the download tasks. showTasks reloads them from DownloadTaskManager and rebuilds the rows
 * on resume, after each handler message and after a start. onTaskClick installs a finished task's
 * file from AppConfig.DOWNLOAD_DIR. Otherwise it starts the task when none is downloading, saving
 * the new state first. DownloadManager reports through the main-looper handler, which saves the
 * task, shows a toast and refreshes, and a finish also sends the tab_down_count refresh.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.DownloadManager;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.model.DownLoad;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载 tab of PlatformActivity: the game download tasks of DownloadTaskManager with their state and
 * progress. Tapping a waiting or paused task downloads it (one at a time, through
 * DownloadManager); tapping a finished one installs it.
 */
public class DownloadActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;
    /**
     * showTasks replaces this list each time, so list positions line up with adapter rows.
     */
    private List<DownLoad> tasks = new ArrayList<DownLoad>();

    /** DownloadManager 的进度通知 */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownLoad task = (DownLoad) msg.obj;
            if (msg.what == DownloadManager.MSG_FINISH) {
                // Saving the task that the message carries keeps the stored state in step with
                // what showTasks reads right after.
                DownloadTaskManager.getInstance(DownloadActivity.this).saveTask(task);
                RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_down_count);
                showToast(DownloadManager.getFileName(task) + "下载完成.");
            } else if (msg.what == DownloadManager.MSG_INTERRUPT) {
                DownloadTaskManager.getInstance(DownloadActivity.this).saveTask(task);
                showToast(DownloadManager.getFileName(task) + "下载中断.");
            }
            // Any message, not only finish or interrupt, refreshes the list.
            showTasks();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource("cw_layout_activity_list"));
        // 平台页有自己的标题栏
        findViewByName("cw_list_title_bar").setVisibility(View.GONE);
        TextView emptyText = (TextView) findViewByName("cw_list_empty_tv");
        emptyText.setText("暂无下载任务");
        ListView listView = (ListView) findViewByName("cw_list_lv");
        adapter = new ArrayAdapter<String>(this, getLayoutResource("cw_layout_list_item"), new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTaskClick(tasks.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 推荐页可能加了任务
        showTasks();
    }

    private void showTasks() {
        tasks = DownloadTaskManager.getInstance(this).getTasks();
        adapter.clear();
        for (DownLoad task : tasks) {
            adapter.add(DownloadManager.getFileName(task) + "\n" + stateText(task));
        }
    }

    private static String stateText(DownLoad task) {
        // The current size is multiplied by 100 before dividing, so 3000 of 12000 gives 25%. A
        // total of 0 shows no percent and skips the division.
        String progress = task.getTotalSize() > 0
                ? "  " + (task.getCurrentSize() * 100 / task.getTotalSize()) + "%" : "";
        // Any state not named below, including waiting, falls to the default text.
        switch (task.getDownType()) {
        case downloading:
            return "下载中" + progress;
        case pause:
            return "已暂停" + progress + ", 点击继续下载";
        case finish:
            return "下载完成, 点击安装";
        default:
            return "等待下载, 点击开始";
        }
    }

    private void onTaskClick(DownLoad task) {
        // A finished task is installed from DOWNLOAD_DIR under the file name DownloadManager gives
        // it; no other check runs first.
        if (task.getDownType() == DownLoad.DownType.finish) {
            AppUtil.installApk(this, new File(AppConfig.DOWNLOAD_DIR, DownloadManager.getFileName(task)).getPath());
            return;
        }
        // Only one download runs at a time. Any task already downloading blocks the start, so
        // tapping the running task itself also just shows this toast.
        for (DownLoad t : tasks) {
            if (t.getDownType() == DownLoad.DownType.downloading) {
                showToast("请等待" + DownloadManager.getFileName(t) + "下载完成.");
                return;
            }
        }
        // The new state is saved before start, so a showTasks run or a resume reads the task as
        // downloading.
        task.setDownType(DownLoad.DownType.downloading);
        DownloadTaskManager.getInstance(this).saveTask(task);
        // The handler is set before start, so this activity's handler is the one in place when the
        // download begins.
        DownloadManager.getInstance().setHandler(handler);
        DownloadManager.getInstance().start(task, this);
        showTasks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in AboutActivity, only the first back press calls exitWithLogout, and the key is
        // consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            PlatformActivity.exitWithLogout(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
