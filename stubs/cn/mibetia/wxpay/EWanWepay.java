/*
 * Stand-in for the vendor's WeChat pay wrapper (cn.mibetia.wxpay, paying through the Nowpay
 * aggregator), which cannot be had here. It answers unpaid: pay() reports onFail to the listener on
 * the main thread, unless a test sets payResult to "success" or "cancel".
 */
package cn.mibetia.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class EWanWepay {

    /** The payment partners. */
    public enum WepayPartner {
        Nowpay
    }

    private static final EWanWepay instance = new EWanWepay();

    /** The answer: "fail" (unpaid); a test may set "success" or "cancel". */
    public static volatile String payResult = "fail";

    public static EWanWepay getInstance() {
        return instance;
    }

    public void pay(Activity activity, WepayPartner partner, EWanWepayInfo info, final EWanWepayListener listener) {
        final String result = payResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("success".equals(result)) {
                    listener.onSuccess();
                } else if ("cancel".equals(result)) {
                    listener.onCancel();
                } else {
                    listener.onFail(-1, "未支付");
                }
            }
        });
    }

    /** The stand-in starts no activity, so there is no result to take. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
