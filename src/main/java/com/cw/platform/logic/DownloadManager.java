/*
 * Downloads a task's URL into AppConfig.DOWNLOAD_DIR on a new thread and updates the task's sizes
 * and state as it goes. Progress goes to whichever Handler is current at most every 200 ms, and
 * once more at the end before the finish message. The volatile current and cancelled fields are
 * shared between callers and the download thread. cancel sets the flag, the read loop stops at its
 * next check, and the partial file is deleted. start resets the flag and replaces current, so
 * calling cancel with an older task does nothing.
 */
package com.cw.platform.logic;

import android.content.Context;
import android.os.Handler;

import com.cw.platform.model.DownLoad;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.Logger;
import com.cw.platform.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级包到 AppConfig.DOWNLOAD_DIR. 进度经 Handler 通知, msg.obj 为下载任务:
 * 49 下载中, 50 下载完成, 54 下载中断.
 */
public class DownloadManager {
    private static final String TAG = Logger.makeTag("DownloadManager");
    public static final int MSG_PROGRESS = 49;
    public static final int MSG_FINISH = 50;
    public static final int MSG_INTERRUPT = 54;
    /** 两次进度通知的最小间隔(毫秒) */
    private static final long PROGRESS_INTERVAL = 200L;
    private static final int TIMEOUT = 15000;

    private static final DownloadManager instance = new DownloadManager();

    private volatile Handler handler;
    private volatile DownLoad current;
    private volatile boolean cancelled;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /** 接收进度通知的 Handler, null 不再通知 */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 开始下载(后台线程) */
    public void start(final DownLoad down, Context ctx) {
        // Set before the thread starts, so a cancel made right after start sees this task.
        current = down;
        cancelled = false;
        new Thread("cw-download") {
            @Override
            public void run() {
                download(down);
            }
        }.start();
    }

    /** 取消下载; null 取消当前的下载 */
    public void cancel(DownLoad down) {
        if (down == null || down == current) {
            cancelled = true;
        }
    }

    /** 下载文件在下载目录中的文件名: 地址的最后一段 */
    public static String getFileName(DownLoad down) {
        String path = down.getUrl() == null ? "" : down.getUrl();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // For .../pkg/game.apk?v=2 the query is cut and game.apk is returned. A URL ending in /
        // gives an empty name and the id-based fallback.
        String name = path.substring(path.lastIndexOf('/') + 1);
        return StringUtils.isEmpty(name) ? "download_" + down.getId() + ".apk" : name;
    }

    private void download(DownLoad down) {
        File dir = new File(AppConfig.DOWNLOAD_DIR);
        dir.mkdirs();
        File file = new File(dir, getFileName(down));
        down.setDownType(DownLoad.DownType.downloading);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(down.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // getContentLength is -1 when the server sends no length; it is clamped to 0.
                down.setTotalSize(Math.max(conn.getContentLength(), 0));
                down.setCurrentSize(0);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long lastNotify = 0;
                    int n;
                    // The flag is checked before each read, so a cancel takes effect once the read
                    // in progress returns.
                    while (!cancelled && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        down.setCurrentSize(down.getCurrentSize() + n);
                        long now = System.currentTimeMillis();
                        if (now - lastNotify >= PROGRESS_INTERVAL) {
                            lastNotify = now;
                            send(MSG_PROGRESS, down);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // A cancelled download deletes its partial file and is marked pause; no message is
            // sent.
            if (cancelled) {
                file.delete();
                down.setDownType(DownLoad.DownType.pause);
                return;
            }
            // A final progress message reports the full size, since the throttle may have skipped
            // the last chunks.
            send(MSG_PROGRESS, down);
            down.setDownType(DownLoad.DownType.finish);
            send(MSG_FINISH, down);
        } catch (IOException e) {
            Logger.e(TAG, "下载中断: " + e);
            down.setDownType(DownLoad.DownType.pause);
            // An IOException after a cancel marks the task pause and sends no message, as a normal
            // cancel does.
            if (!cancelled) {
                send(MSG_INTERRUPT, down);
            }
        }
    }

    private void send(int what, DownLoad down) {
        // Read once into a local, so a concurrent setHandler(null) cannot clear it between the
        // check and the use.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, down).sendToTarget();
        }
    }
}
