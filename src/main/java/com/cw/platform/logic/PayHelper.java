/*
 * Holds one shared PayHelper instance. init only writes a debug log line with the caller's package
 * name and has no other effect.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.util.Logger;

/**
 * 测试应用(appId 10000/10001, packetId 10000)的充值助手.
 */
public class PayHelper {
    private static final String TAG = Logger.makeTag("PayHelper");
    private static final PayHelper instance = new PayHelper();

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        Logger.debug(TAG, "测试应用充值: " + ctx.getPackageName());
    }
}
