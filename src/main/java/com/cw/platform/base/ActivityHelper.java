package com.cw.platform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK screens that are open, so that they can all be closed at once (logout, the end of
 * a payment). Every BaseActivity registers itself; the web pay pages that extend Activity
 * register themselves.
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有SDK页面 */
    public static void finishAll() {
        List<Activity> open;
        synchronized (ActivityHelper.class) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
