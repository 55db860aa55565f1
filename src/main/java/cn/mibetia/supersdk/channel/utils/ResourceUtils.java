/*
 * Resolves layout, id and drawable resource ids by name with Resources.getIdentifier against the
 * app's own package name. Each public method only fixes the type string and delegates to
 * getResourceId.
 */
package cn.mibetia.supersdk.channel.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 when there is none.
 */
public class ResourceUtils {

    public static int getLayoutResourceId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getDrawableResourceId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
