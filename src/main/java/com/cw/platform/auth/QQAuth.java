/*
 * Builds the QQ authorization address and fetches the QQ nickname for a token and openid.
 * fetchUserInfo starts a thread that calls getJson, sends a non-zero ret to onFail, and otherwise
 * wraps the nickname in QQAuthInfo. AroundAuth also uses getJson and encode. AuthException carries
 * the ErrorCodes value that callers turn into a message.
 */
package com.cw.platform.auth;

import android.content.Context;

import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.QQ;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * QQ授权页地址和QQ用户资料. 资料在后台线程获取, 成功时回调 {@link QQAuthInfo}.
 */
public class QQAuth {
    /** QQ互联的应用ID; 代码中没有它的值, 替身服务器不检查 */
    private static final String QQ_APP_ID = "cw_qq_app_id";
    private static final String REDIRECT_URI = "auth://tauth.qq.com/";
    /**
     * In milliseconds; used as the connect timeout and as the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /** QQ授权页(令牌在跳转地址的 # 之后) */
    public static String getAuthUrl() {
        String query = "?response_type=token&display=mobile&scope=get_user_info&client_id=" + QQ_APP_ID
                + "&redirect_uri=" + encode(REDIRECT_URI);
        return AppConfig.resolveUrl("https://graph.qq.com/oauth2.0/authorize" + query,
                "/qq/oauth2.0/authorize" + query);
    }

    /** 取QQ用户资料 */
    public static void fetchUserInfo(Context ctx, final QQ qq, final AuthCallback callback) {
        final String query = "?oauth_consumer_key=" + QQ_APP_ID + "&access_token=" + encode(qq.getAccessToken())
                + "&openid=" + encode(qq.getOpenId());
        new Thread("cw-qq-auth") {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = getJson(AppConfig.resolveUrl("https://graph.qq.com/user/get_user_info" + query,
                            "/qq/user/get_user_info" + query));
                } catch (AuthException e) {
                    callback.onFail(e.code, ErrorCodes.getMessage(e.code));
                    return;
                }
                // A missing ret is read as -1 and treated as failure.
                int ret = json.optInt("ret", -1);
                if (ret != 0) {
                    callback.onFail(ret, json.optString("msg"));
                    return;
                }
                // Only the nickname is kept; optString turns a missing nickname into an empty
                // string.
                callback.onSuccess(new QQAuthInfo(json.optString("nickname")));
            }
        }.start();
    }

    /** 第三方接口请求失败 */
    static class AuthException extends Exception {
        /**
         * Callers use this code to look up the ErrorCodes message; the exception's own message is
         * not passed to the callback.
         */
        final int code;

        AuthException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** GET 请求, 应答(包括出错时的应答)读成 JSON */
    static JSONObject getJson(String url) throws AuthException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try {
                int status = conn.getResponseCode();
                // A status of 400 or above reads the error stream, so the server's JSON error body
                // is still parsed; a missing body becomes ERROR_SERVER with the status in its
                // message.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in == null) {
                    throw new AuthException(ErrorCodes.ERROR_SERVER, "HTTP " + status);
                }
                return new JSONObject(new String(PayLogic.readAll(in), "UTF-8"));
            } finally {
                // Runs on both return and throw, so the connection is released before the catch
                // blocks translate the error.
                conn.disconnect();
            }
        } catch (SocketTimeoutException e) {
            // This catch must stay before the IOException one, since SocketTimeoutException is a
            // subclass; timeouts map to ERROR_TIMEOUT, other I/O errors to ERROR_NETWORK and
            // unparseable bodies to ERROR_SERVER.
            throw new AuthException(ErrorCodes.ERROR_TIMEOUT, e.toString());
        } catch (IOException e) {
            throw new AuthException(ErrorCodes.ERROR_NETWORK, e.toString());
        } catch (JSONException e) {
            throw new AuthException(ErrorCodes.ERROR_SERVER, e.toString());
        }
    }

    static String encode(String value) {
        try {
            // null encodes to an empty string, so a missing value still gives a well-formed query
            // such as access_token=&openid=x.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
