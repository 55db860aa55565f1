/*
 * Debounces taps with one process-wide timestamp shared by every caller, so a tap anywhere within
 * 500 ms of the last accepted tap is rejected.
 */
package com.cw.platform.util;

import android.os.SystemClock;

/**
 * 防止连续点击.
 */
public class ClickUtil {
    /** 两次点击的最小间隔(毫秒) */
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;

    /** 距上次有效点击不到 MIN_INTERVAL 时为 true, 这次点击应丢弃 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // A lastClickTime of 0 means no tap has been accepted yet. Rejected taps do not move
        // lastClickTime. Example: taps at 1000, 1300 and 1600 ms return false, true and false.
        if (lastClickTime > 0 && elapsed >= 0 && elapsed < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
