/*
 * Fetches a Sina Weibo user's profile on a new background thread and reports it through the
 * AuthCallback. The query carries the token, passed through QQAuth.encode, and the uid.
 * QQAuth.getJson performs the request, and any AuthException becomes onFail with its code and the
 * ErrorCodes message.
 */
package com.cw.platform.auth;

import android.content.Context;

import com.cw.platform.model.Weibo;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorCodes;

import org.json.JSONObject;

/**
 * 新浪微博用户资料. 在后台线程获取, 回调 {@link WeiboUserInfo} (id 大于0, 或带接口的错误).
 */
public class WeiboAuth {

    /** 取微博用户资料 */
    public static void fetchUserInfo(Context ctx, Weibo weibo, final AuthCallback callback) {
        final String query = "?access_token=" + QQAuth.encode(weibo.getToken()) + "&uid=" + weibo.getUid();
        new Thread("cw-weibo-auth") {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = QQAuth.getJson(AppConfig.resolveUrl("https://api.weibo.com/2/users/show.json" + query,
                            "/weibo/2/users/show.json" + query));
                } catch (QQAuth.AuthException e) {
                    callback.onFail(e.code, ErrorCodes.getMessage(e.code));
                    return;
                }
                // Reached only when getJson returned without throwing; the callback runs on this
                // background thread.
                callback.onSuccess(new WeiboUserInfo(json));
            }
        }.start();
    }
}
