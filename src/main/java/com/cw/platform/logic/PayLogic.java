/*
 * Client for the SDK server. Each public method packs its arguments into an ordered map with
 * params, picks a Reader and hands both to request, which runs the exchange on a new thread. post
 * builds the form body (act, appId, packetId, then the parameters), sends it, and turns HTTP or
 * I/O failures into RequestException codes. request parses the JSON answer and passes a non-zero
 * code or any failure to cb.onFail. Otherwise the Reader turns the data object into a result,
 * often storing it in UserSession first, and the result goes to cb.onSuccess. The callback is
 * called at most once per request.
 */
package com.cw.platform.logic;

import android.content.Context;
import android.util.Base64;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.model.AvatarInfoResponse;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.EcoinPayResponse;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayOrderResponse;
import com.cw.platform.model.PayRecordListResponse;
import com.cw.platform.model.QuickRegisterResponse;
import com.cw.platform.model.RecommendGameListResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ServerInfo;
import com.cw.platform.model.VoucherListResponse;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK服务器的请求. 每个请求以表单 POST 到 AppConfig.serverUrl, 参数 act 为请求名; 应答是 JSON
 * {"code":0,"msg":"","data":{...}}, code 为 0 时成功. 每个请求在新的后台线程中进行, 结果也在该线程
 * 交给 ResponseCallback (线程没有 Looper, 回调中可以 Looper.prepare()).
 */
public class PayLogic {
    private static final String TAG = Logger.makeTag("PayLogic");
    /**
     * In milliseconds. The value is applied separately as the connect timeout and as the read
     * timeout, so the limit is not on the whole request.
     */
    private static final int TIMEOUT = 15000;

    /** 把应答数据读成结果, 需要时存入会话 */
    private interface Reader {
        /**
         * Called only after the answer's code is 0. It receives the "data" object, or an empty
         * object when that is absent, so implementations need not check for null. A JSONException
         * thrown here is reported as ERROR_SERVER.
         */
        BaseResponse read(JSONObject data) throws JSONException;
    }

    /**
     * For requests where success is the only result: the data is ignored and a bare BaseResponse
     * is returned.
     */
    private static final Reader NO_DATA = new Reader() {
        @Override
        public BaseResponse read(JSONObject data) {
            return new BaseResponse();
        }
    };

    /** 本机发现的错误 */
    private static class RequestException extends Exception {
        /**
         * An ErrorCodes value that request passes to cb.onFail. The exception message is only
         * logged.
         */
        final int code;

        RequestException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 验证应用签名 */
    public static void verifySign(Context ctx, String termId, ResponseCallback cb) {
        // Success alone is the result, so NO_DATA is used.
        request(ctx, "verifySign", params("termId", termId), NO_DATA, cb);
    }

    /** 初始化: 升级、充值界面和客服等信息存入会话 */
    public static void checkInit(Context ctx, String termId, ResponseCallback cb) {
        // The init fields are stored before onSuccess runs, so the callback can already read them
        // through the UserSession getters.
        request(ctx, "checkInit", params("termId", termId), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                UserSession.getInstance().setInitInfo(data);
                return new BaseResponse();
            }
        }, cb);
    }

    /** 充值渠道和充值配置存入会话 */
    public static void getPayTypeList(Context ctx, ResponseCallback cb) {
        // Channels, minimum amount and currency name are replaced in the session before the
        // callback runs.
        request(ctx, "getPayTypeList", params(), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                UserSession.getInstance().setPayConfig(data);
                return new BaseResponse();
            }
        }, cb);
    }

    /** 账号密码登录 */
    public static void login(Context ctx, String username, String password, String serverId, int flag,
            ResponseCallback cb) {
        // flag is sent as a decimal string. The reader saves the login into the session, which
        // also persists the login type for later automatic login.
        request(ctx, "login", params("username", username, "password", password, "serverId", serverId,
                "flag", String.valueOf(flag)), loginReader(ctx, ResponseLogin.Type.chuangwan), cb);
    }

    /** 新浪微博登录, 带微博的 uid 和 access token */
    public static void login(Context ctx, long weiboUid, String token, String serverId, int flag,
            ResponseCallback cb) {
        // This overload differs from password login by its long first argument. The ID is sent as
        // a decimal string under "uid".
        request(ctx, "loginByWeibo", params("uid", String.valueOf(weiboUid), "token", token, "serverId", serverId,
                "flag", String.valueOf(flag)), loginReader(ctx, ResponseLogin.Type.weibo), cb);
    }

    public static void loginByIAround(Context ctx, String openId, String token, String serverId, int flag,
            ResponseCallback cb) {
        // Uses the same parameter shape as the other third-party logins: ID, token, server ID and
        // flag as a string.
        request(ctx, "loginByIAround", params("openId", openId, "token", token, "serverId", serverId,
                "flag", String.valueOf(flag)), loginReader(ctx, ResponseLogin.Type.iaround), cb);
    }

    public static void loginByQQ(Context ctx, String openId, String accessToken, String serverId, int flag,
            ResponseCallback cb) {
        // The access token is sent under the key "token", the same key the other third-party
        // logins use.
        request(ctx, "loginByQQ", params("openId", openId, "token", accessToken, "serverId", serverId,
                "flag", String.valueOf(flag)), loginReader(ctx, ResponseLogin.Type.qq), cb);
    }

    /** 区服列表存入会话 */
    public static void loadServers(Context ctx, String appServerId, ResponseCallback cb) {
        request(ctx, "loadServers", params("appServerId", appServerId), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The parsed server info replaces the session's copy, which
                // ServerHelper.getServerId reads, and is also passed to the callback.
                ServerInfo info = ServerInfo.fromJson(data);
                UserSession.setServerInfo(info);
                return info;
            }
        }, cb);
    }

    /** 注册, 成功即登录 */
    public static void register(Context ctx, String username, String password, ResponseCallback cb) {
        // Uses the same reader as password login, so a successful registration leaves the session
        // logged in with type chuangwan.
        request(ctx, "register", params("username", username, "password", password),
                loginReader(ctx, ResponseLogin.Type.chuangwan), cb);
    }

    /** 快速注册: 服务器生成账号和密码 */
    public static void quickRegister(Context ctx, ResponseCallback cb) {
        request(ctx, "quickRegister", params(), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The generated account is returned to the callback only; this reader stores
                // nothing in the session.
                return QuickRegisterResponse.fromJson(data);
            }
        }, cb);
    }

    /** 给账号的手机发送验证码(找回密码) */
    public static void sendValidateCode(Context ctx, String username, String phone, ResponseCallback cb) {
        // The server sends the code. The client gets no data back and only learns success or
        // failure.
        request(ctx, "sendValidateCode", params("username", username, "phone", phone), NO_DATA, cb);
    }

    /** 凭手机验证码重置密码 */
    public static void resetPassword(Context ctx, String username, String phone, String validateCode,
            String newPassword, ResponseCallback cb) {
        // validateCode comes from the phone that sendValidateCode targeted; the new password is
        // sent under "password".
        request(ctx, "resetPassword", params("username", username, "phone", phone, "validateCode", validateCode,
                "password", newPassword), NO_DATA, cb);
    }

    /** 修改当前账号的密码, 须给出原密码 */
    public static void changePassword(Context ctx, String uid, String token, String oldPassword, String newPassword,
            ResponseCallback cb) {
        // The user's uid and token are passed in by the caller, not read from the session.
        request(ctx, "changePassword", params("uid", uid, "token", token, "oldPassword", oldPassword,
                "password", newPassword), NO_DATA, cb);
    }

    /** 凭发到手机的验证码绑定手机; 登录信息记下手机并标为已绑定 */
    public static void bindPhone(final Context ctx, String uid, String token, final String phone, String validateCode,
            ResponseCallback cb) {
        // ctx and phone are final so the anonymous reader can capture them.
        request(ctx, "bindPhone", params("uid", uid, "token", token, "phone", phone, "validateCode", validateCode),
                new Reader() {
                    @Override
                    public BaseResponse read(JSONObject data) {
                        // This is the live session object, so the setters change the session
                        // directly. The save afterwards rewrites the login type preference.
                        ResponseLogin login = UserSession.getLoginInfo(ctx);
                        login.setPhone(phone);
                        login.setBound(true);
                        UserSession.saveLoginInfo(ctx, login);
                        return new BaseResponse();
                    }
                }, cb);
    }

    /** 当前登录账号的实名认证 */
    public static void verifyIdentity(Context ctx, String realName, String idCardNo, ResponseCallback cb) {
        // uid and token are read from the session on the caller's thread when the call is made. If
        // nobody is logged in they come from the empty login, and null values are sent as empty
        // strings by encode.
        ResponseLogin login = UserSession.getLoginInfo(ctx);
        request(ctx, "verifyIdentity", params("uid", login.getUid(), "token", login.getToken(), "realName", realName,
                "idCardNo", idCardNo), NO_DATA, cb);
    }

    public static void logout(Context ctx, String uid, String token, ResponseCallback cb) {
        request(ctx, "logout", params("uid", uid, "token", token), NO_DATA, cb);
    }

    /** 上报游戏角色数据 */
    public static void collectGameData(Context ctx, String uid, String token, int dataType, String serverId,
            String roleName, String roleLevel, String extend, ResponseCallback cb) {
        // dataType is sent as a decimal string. A null extend or other value is sent as an empty
        // field.
        request(ctx, "collectGameData", params("uid", uid, "token", token, "dataType", String.valueOf(dataType),
                "serverId", serverId, "roleName", roleName, "roleLevel", roleLevel, "extend", extend), NO_DATA, cb);
    }

    /** 取头像上传凭证 */
    public static void queryAvatarInfo(Context ctx, String uid, String token, ResponseCallback cb) {
        request(ctx, "queryAvatarInfo", params("uid", uid, "token", token), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The ticket returned here must be passed to both uploadAvatar and submitAvatar.
                return AvatarInfoResponse.fromJson(data);
            }
        }, cb);
    }

    /** 上传头像图片 */
    public static void uploadAvatar(Context ctx, String uid, String token, AvatarInfoResponse info, byte[] image,
            ResponseCallback cb) {
        // The image is Base64-encoded without line breaks and then URL-encoded by post, so '+',
        // '/' and '=' arrive as percent escapes.
        request(ctx, "uploadAvatar", params("uid", uid, "token", token, "ticket", info.getTicket(),
                "image", Base64.encodeToString(image, Base64.NO_WRAP)), NO_DATA, cb);
    }

    /** 提交上传的头像; 新的头像地址存入登录信息 */
    public static void submitAvatar(final Context ctx, String uid, String token, AvatarInfoResponse info,
            ResponseCallback cb) {
        request(ctx, "submitAvatar", params("uid", uid, "token", token, "ticket", info.getTicket()), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                ResponseLogin login = UserSession.getLoginInfo(ctx);
                // optString yields an empty string when "avatarUrl" is missing, which then
                // replaces the stored URL.
                login.setAvatarUrl(data.optString("avatarUrl"));
                UserSession.saveLoginInfo(ctx, login);
                return new BaseResponse();
            }
        }, cb);
    }

    /** 查询余额 */
    public static void queryBalance(Context ctx, String uid, String token, ResponseCallback cb) {
        request(ctx, "queryBalance", params("uid", uid, "token", token), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The balance comes back to the callback and is not stored in the session.
                return EcoinPayResponse.fromJson(data);
            }
        }, cb);
    }

    /** 查询可用礼券 */
    public static void queryVouchers(Context ctx, String uid, String token, ResponseCallback cb) {
        request(ctx, "queryVouchers", params("uid", uid, "token", token), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The voucher list is passed to the callback only.
                return VoucherListResponse.fromJson(data);
            }
        }, cb);
    }

    /** 查询充值记录 */
    public static void queryPayRecords(Context ctx, String uid, String token, ResponseCallback cb) {
        request(ctx, "queryPayRecords", params("uid", uid, "token", token), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The records are passed to the callback only.
                return PayRecordListResponse.fromJson(data);
            }
        }, cb);
    }

    /** 平台推荐的游戏 */
    public static void loadRecommendGames(Context ctx, ResponseCallback cb) {
        request(ctx, "loadRecommendGames", params(), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // Needs no uid or token; the list is passed to the callback only.
                return RecommendGameListResponse.fromJson(data);
            }
        }, cb);
    }

    /**
     * 下单. amount 是经支付渠道支付的金额, totalAmount 是订单总额, voucherIds 是所用礼券ID
     * (逗号分隔, 没有时为 "0").
     */
    public static void createOrder(Context ctx, String uid, String token, final int payTypeId, PayMethodType method,
            String subject, String serverId, String amount, String totalAmount, String extra1, String extra2,
            String orderName, String voucherIds, ResponseCallback cb) {
        // The method is sent by its enum constant name. payTypeId is sent as a decimal string.
        request(ctx, "createOrder", params("uid", uid, "token", token, "payTypeId", String.valueOf(payTypeId),
                "method", method.name(), "subject", subject, "serverId", serverId, "amount", amount,
                "totalAmount", totalAmount, "extra1", extra1, "extra2", extra2, "orderName", orderName,
                "voucherIds", voucherIds), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The channel is recorded only when the order succeeds, stored as the decimal
                // string of payTypeId.
                UserSession.getInstance().setPayChannel(String.valueOf(payTypeId));
                return PayOrderResponse.fromJson(data);
            }
        }, cb);
    }

    /** 用礼券支付订单 */
    public static void payWithVouchers(Context ctx, String uid, String token, String ordernum, String voucherIds,
            ResponseCallback cb) {
        request(ctx, "payWithVouchers", params("uid", uid, "token", token, "ordernum", ordernum,
                "voucherIds", voucherIds), new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // Returns the balance after paying, parsed the same way as queryBalance.
                return EcoinPayResponse.fromJson(data);
            }
        }, cb);
    }

    /** 回报支付结果 */
    public static void reportPayResult(Context ctx, String uid, String token, String channel, String orderNo,
            String result, ResponseCallback cb) {
        // channel, orderNo and result are forwarded as given; the answer's data is ignored.
        request(ctx, "reportPayResult", params("uid", uid, "token", token, "channel", channel, "orderNo", orderNo,
                "result", result), NO_DATA, cb);
    }

    /** 登录类应答: 登录信息和登录类型存入会话 */
    private static Reader loginReader(final Context ctx, final ResponseLogin.Type type) {
        // Shared by every login-type request and by register, so they all store their result the
        // same way.
        return new Reader() {
            @Override
            public BaseResponse read(JSONObject data) {
                // The type is fixed by the calling method, not read from the answer.
                ResponseLogin login = ResponseLogin.fromJson(data, type);
                // Saving also writes the type name to preferences under login_type.
                UserSession.saveLoginInfo(ctx, login);
                return login;
            }
        };
    }

    /**
     * Consumes the arguments as key/value pairs in order. A trailing key without a value is
     * dropped, so params("a", "1", "b") gives {a=1}, and params() gives an empty map.
     */
    private static Map<String, String> params(String... keyValues) {
        // Insertion order is kept so the form fields go out in the order the caller listed them. A
        // repeated key keeps its first position but takes the later value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void request(final Context ctx, final String act, final Map<String, String> params,
            final Reader reader, final ResponseCallback cb) {
        // A new thread for each call, named after the action (for example "cw-login"). The
        // callback also runs on this thread.
        new Thread("cw-" + act) {
            @Override
            public void run() {
                BaseResponse response;
                try {
                    JSONObject answer = new JSONObject(post(act, params));
                    // An answer without "code" counts as ERROR_SERVER, not as success.
                    int code = answer.optInt("code", ErrorCodes.ERROR_SERVER);
                    if (code != 0) {
                        String msg = answer.optString("msg");
                        // The server's message is preferred. An empty message falls back to the
                        // code's text, so {"code":5} gives onFail(5, ErrorCodes.getMessage(5)).
                        cb.onFail(code, msg.length() > 0 ? msg : ErrorCodes.getMessage(code));
                        return;
                    }
                    JSONObject data = answer.optJSONObject("data");
                    // An absent or non-object "data" becomes an empty object before the reader
                    // sees it.
                    response = reader.read(data != null ? data : new JSONObject());
                } catch (RequestException e) {
                    Logger.e(TAG, act + ": " + e.getMessage());
                    // The user-facing message comes from the code alone; the technical detail goes
                    // only to the log.
                    cb.onFail(e.code, ErrorCodes.getMessage(e.code));
                    return;
                } catch (JSONException e) {
                    Logger.e(TAG, act + ": " + e);
                    // Covers an answer body that is not JSON as well as JSON errors thrown by a
                    // reader.
                    cb.onFail(ErrorCodes.ERROR_SERVER, ErrorCodes.getMessage(ErrorCodes.ERROR_SERVER));
                    return;
                }
                // Kept outside the try so an exception thrown inside onSuccess is not turned into
                // an onFail call.
                cb.onSuccess(response);
            }
        }.start();
    }

    /** 发出请求, 返回应答正文 */
    private static String post(String act, Map<String, String> params) throws RequestException {
        StringBuilder body = new StringBuilder();
        try {
            // act and the parameter keys are appended without encoding; only the values go through
            // encode.
            body.append("act=").append(act);
            body.append("&appId=").append(encode(AppConfig.appId));
            body.append("&packetId=").append(encode(AppConfig.packetId));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.resolveUrl(AppConfig.serverUrl, "/weplay"))
                    .openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The whole body is written and the stream closed before getResponseCode, which
                // waits for the server's answer.
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                int status = conn.getResponseCode();
                // 503 is reported as ERROR_SERVER_BUSY. Every other status except 200, including
                // other 2xx codes, becomes ERROR_SERVER.
                if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
                    throw new RequestException(ErrorCodes.ERROR_SERVER_BUSY, "HTTP " + status);
                } else if (status != HttpURLConnection.HTTP_OK) {
                    throw new RequestException(ErrorCodes.ERROR_SERVER, "HTTP " + status);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return new String(readAll(conn.getInputStream()), "UTF-8");
            } finally {
                // Runs on every path, including the status exceptions thrown above.
                conn.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new RequestException(ErrorCodes.ERROR_TIMEOUT, e.toString());
        } catch (IOException e) {
            throw new RequestException(ErrorCodes.ERROR_NETWORK, e.toString());
        }
    }

    /**
     * A null value becomes an empty field ("key="). The IOException in the signature covers
     * UnsupportedEncodingException.
     */
    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** 读完流的内容并关闭它 */
    public static byte[] readAll(InputStream in) throws IOException {
        // Reads in 4 KB chunks until end of stream and returns every byte read. The finally block
        // closes the stream even when a read fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
