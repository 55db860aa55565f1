/*
 * Both getters read widthPixels and heightPixels from the context's resource DisplayMetrics on
 * every call, with nothing cached.
 */
package cn.mibetia.supersdk.channel.UI;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class DeviceInfo {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
