/*
 * A thin wrapper over android.util.Log. makeLogTag prefixes a name, so "Core" becomes
 * "SuperSDK-Core", and d and w pass the tag and message straight to Log.
 */
package cn.mibetia.supersdk.util;

import android.util.Log;

/**
 * The core's logging.
 */
public class LogUtil2 {

    private static final String PREFIX = "SuperSDK-";

    public static String makeLogTag(String name) {
        return PREFIX + name;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
