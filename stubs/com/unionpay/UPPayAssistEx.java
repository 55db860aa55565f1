/*
 * Stand-in for the UnionPay mobile payment plug-in (com.unionpay.UPPayAssistEx from the vendor's
 * UPPayAssistEx.jar), which cannot be had here. It answers unpaid: the calling activity gets the
 * plug-in's result (request code 10, extra "pay_result") with "fail", unless a test sets payResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** The plug-in's request code. */
    private static final int REQUEST_CODE = 10;

    /** The answer: "fail" (unpaid); a test may set "success" or "cancel". */
    public static volatile String payResult = "fail";

    /** Starts the payment of the transaction number tn; returns 0 (plug-in present). */
    public static int startPay(Context ctx, String spId, String sysProvider, final String tn, String mode) {
        if (ctx instanceof Activity) {
            final Activity activity = (Activity) ctx;
            final Intent data = new Intent().putExtra("pay_result", payResult);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                                Intent.class);
                        onResult.setAccessible(true);
                        onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        return 0;
    }
}
