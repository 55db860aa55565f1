/*
 * Fetches an iAround user's profile on a new thread, reusing QQAuth's encoding and JSON GET. A
 * transport error reports the QQAuth error code with its ErrorCodes message. A reply whose code is
 * not 0, or is missing and read as -1, reports that code and its msg. Otherwise the whole JSON
 * object goes to onSuccess, and every callback runs on the worker thread.
 */
package com.cw.platform.auth;

import android.content.Context;

import com.cw.platform.model.IAround;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorCodes;

import org.json.JSONObject;

/**
 * 遇见(iAround)用户资料. 在后台线程获取, 成功时回调资料的 JSONObject; 错误码 200006 表示授权已过期.
 */
public class AroundAuth {
    /** 遇见接口的地址不在代码中; 这是占位地址, 运行时经 cw.server.url 改发到替身服务器 */
    private static final String USER_INFO_URL = "http://api.iaround.example/user/info";

    /** 取遇见用户资料 */
    public static void fetchUserInfo(Context ctx, IAround iAround, final AuthCallback callback) {
        // A null token or openid is sent as an empty value, because QQAuth.encode turns null into
        // an empty string.
        final String query = "?access_token=" + QQAuth.encode(iAround.getToken()) + "&openid="
                + QQAuth.encode(iAround.getOpenId());
        new Thread("cw-iaround-auth") {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = QQAuth.getJson(AppConfig.resolveUrl(USER_INFO_URL + query, "/iaround/user/info" + query));
                } catch (QQAuth.AuthException e) {
                    callback.onFail(e.code, ErrorCodes.getMessage(e.code));
                    return;
                }
                // A reply without a code field counts as failure -1 rather than success.
                int code = json.optInt("code", -1);
                if (code != 0) {
                    callback.onFail(code, json.optString("msg"));
                    return;
                }
                callback.onSuccess(json);
            }
        }.start();
    }
}
