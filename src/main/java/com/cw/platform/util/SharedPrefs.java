/*
 * Wraps the app-private "cw_platform" preferences file with boolean and string reads and writes.
 * getInstance makes a new wrapper on every call, but each one opens the same file through the
 * application context, so they all see the same stored values.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences文件.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "cw_platform";

    private final SharedPreferences prefs;

    private SharedPrefs(Context ctx) {
        // Using the application context means the wrapper never holds on to the Activity or other
        // context that was passed in.
        prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context ctx) {
        return new SharedPrefs(ctx);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes to disk synchronously on the calling thread before returning; putString
        // below does the same.
        prefs.edit().putBoolean(key, value).commit();
    }

    /** 未保存时返回 def 的第一个值, 没有给 def 时为 false */
    public boolean getBoolean(String key, Boolean... def) {
        // A null array, an empty array or a null first element all fall back to false, e.g.
        // getBoolean("k", (Boolean) null) gives false when "k" is unset.
        boolean defValue = def != null && def.length > 0 && def[0] != null && def[0];
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
