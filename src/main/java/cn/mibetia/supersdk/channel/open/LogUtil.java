/*
 * Static wrappers over android.util.Log at info and debug level; the varargs overload builds its
 * message with String.format before logging.
 */
package cn.mibetia.supersdk.channel.open;

import android.util.Log;

/**
 * The channel's logging.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
