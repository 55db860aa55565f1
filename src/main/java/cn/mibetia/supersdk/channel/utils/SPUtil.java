package cn.mibetia.supersdk.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the channel's strings in the app's SharedPreferences.
 */
public class SPUtil {

    private static final String PREFS_NAME = "supersdk_channel";

    private final SharedPreferences prefs;

    private SPUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * The string saved under {@code key}, or null when none was saved.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
