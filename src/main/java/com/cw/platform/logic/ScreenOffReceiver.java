/*
 * On the screen-off broadcast, calls refreshTasks on the download task manager and then fires
 * tab_down_count so listeners recount unfinished downloads. Other actions are ignored.
 */
package com.cw.platform.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕关闭时保存下载任务的状态, 并让平台页更新未完成下载数.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            DownloadTaskManager.getInstance(context).refreshTasks();
            RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_down_count);
        }
    }
}
