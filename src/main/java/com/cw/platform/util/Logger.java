/*
 * Thin wrapper over android.util.Log that puts cw. in front of tags and uses String.valueOf, so a
 * null message is logged as the text null.
 */
package com.cw.platform.util;

import android.util.Log;

/**
 * 日志.
 */
public class Logger {
    private static final String PREFIX = "cw.";

    /** 日志TAG, 最长23个字符 */
    public static String makeTag(String name) {
        String tag = PREFIX + name;
        // Older Android releases limit log tags to 23 characters. Because cw. takes 3, a long name
        // keeps only its first 20 characters.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
