package cn.mibetia.supersdk.util;

import android.content.Context;

/**
 * Looks up the app's string resources by name.
 */
public class ResourceUtil {

    /**
     * Returns the string named {@code name} in the app's package, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
