/*
 * Stand-in for Tencent's GDT ad-conversion SDK class GDTAction (vendor SDK, not on any
 * registry). Plain: it reports nothing anywhere; each call is only logged.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
