/*
 * Stand-in for Tencent YSDK's YSDKApi (vendor SDK, not on any registry): sign-in, Midas billing,
 * role reports and anti-addiction. Plain, with no network and no Tencent app:
 * - login(platform) tells the registered UserListener, on the main thread, that a user of that
 *   platform signed in: flag 0, platform 1 (QQ) or 2 (WeChat), an open_id, pf, pf_key and tokens.
 * - getLoginRecordWithFreeLogin finds no stored record (flag -1).
 * - recharge answers unpaid: its PayListener hears, on the main thread, ret 0 with payState 2
 *   (failed) and payChannel -1.
 * - setAntiRegisterWindowCloseListener keeps the listener, as setUserListener does.
 * - Every other call (lifecycle, intents, role reports, anti-addiction reports) is only logged,
 *   under the tag "YSDKApi", with what it was given.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

public class YSDKApi {

    private static final String TAG = "YSDKApi";

    private static UserListener userListener;

    /** Kept as YSDK keeps it; no real-name window is ever shown here, so nothing here calls it. */
    private static AntiRegisterWindowCloseListener windowCloseListener;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void showDebugIcon(Activity activity) {
        Log.i(TAG, "showDebugIcon " + activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void setUserListener(UserListener listener) {
        Log.i(TAG, "setUserListener " + listener);
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener " + listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        Log.i(TAG, "setAntiAddictListener " + listener);
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        Log.i(TAG, "setAntiRegisterWindowCloseListener " + listener);
        windowCloseListener = listener;
    }

    public static void login(final ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserListener listener = userListener;
        if (listener == null) {
            Log.i(TAG, "login: no UserListener registered");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoginNotify(signedIn(platform));
            }
        });
    }

    private static UserLoginRet signedIn(ePlatform platform) {
        String name = platform == ePlatform.QQ ? "qq" : "wx";
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.msg = "";
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.open_id = "standin-" + name + "-openid";
        ret.pf = "standin-" + name + "-pf";
        ret.pf_key = "standin-" + name + "-pfkey";
        ret.setTokens("standin-" + name + "-access-token", "standin-" + name + "-pay-token",
                "standin-" + name + "-refresh-token");
        return ret;
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    public static void getLoginRecordWithFreeLogin(UserLoginRet ret) {
        Log.i(TAG, "getLoginRecordWithFreeLogin: no record");
        ret.flag = -1;
        ret.msg = "no login record";
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
            final PayListener listener) throws RemoteException {
        Log.i(TAG, "recharge zoneId=" + zoneId + " saveValue=" + saveValue + " isCanChange=" + isCanChange
                + " icon=" + (resData == null ? 0 : resData.length) + " bytes ext=" + ysdkExt + " -> unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayRet ret = new PayRet();
                ret.ret = 0;
                ret.payState = 2;
                ret.payChannel = -1;
                ret.provideState = -1;
                ret.msg = "stand-in: no payment made";
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
            long roleCreateTime, long roleLevel, long roleLevelUpTime, Map<String, String> extParams) {
        Log.i(TAG, "reportGameRoleInfo serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId
                + " roleName=" + roleName + " createTime=" + roleCreateTime + " level=" + roleLevel
                + " levelUpTime=" + roleLevelUpTime + " ext=" + extParams);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        Log.i(TAG, "reportAntiAddictExecute type=" + ret.type + " modal=" + ret.modal + " ruleFamily=" + ret.ruleFamily
                + " time=" + timestamp);
    }
}
