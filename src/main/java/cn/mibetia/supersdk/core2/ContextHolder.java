package cn.mibetia.supersdk.core2;

import android.content.Context;

/**
 * The process-wide context the core's posted tasks resolve strings with; the core holds it.
 */
public class ContextHolder {

    public static Context getContext() {
        return SuperSdkCore.getInstance().getContext();
    }
}
