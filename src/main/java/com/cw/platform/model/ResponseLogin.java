/*
 * Holds login session data. fromJson fills the parsed fields from the server's JSON and takes the
 * login type from its caller. Setters let other code build or change a login field by field, and
 * toString writes the whole state back out as one JSON object. The nested Type enum names the
 * source of the login, and fromString turns a stored name back into a constant. Fields that
 * fromJson does not set, such as autoLogin, keep their Java defaults until a setter runs.
 */
package com.cw.platform.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息.
 */
public class ResponseLogin extends BaseResponse {

    /** 登录类型 */
    public enum Type {
        /** 本平台账号 */
        chuangwan,
        /**
         * The constant names double as the strings that fromString accepts, so renaming a constant
         * stops the old name from parsing.
         */
        iaround,
        weibo,
        qq;

        /** 名称对应的类型, 不认识时为 null */
        public static Type fromString(String name) {
            // valueOf is case-sensitive and throws for an unknown name and for null, and catching
            // Exception maps both cases to null. Example: fromString("weibo") gives weibo, while
            // "Weibo" or null gives null.
            try {
                return valueOf(name);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private String uid;
    private String token;
    private String openId;
    private String username;
    private String sessionId;
    private String refreshToken;
    /**
     * fromJson never sets this, so it stays false until setAutoLogin is called; toString is its
     * only reader.
     */
    private boolean autoLogin;
    private String nickname;
    private String phone;
    private long timestamp;
    private String sign;
    private Type loginType;
    private String realName;
    private String idCardNo;
    /** 实名认证状态, 1 为已认证 */
    private int verifyStatus;
    private String thirdPartyName;
    /** 是否已绑定手机 */
    private boolean bound;
    private String avatarUrl;
    private int status;
    /** 礼券余额(整数的字符串) */
    private String voucherBalance;

    /**
     * An absent string key becomes an empty string, an absent number 0 and an absent boolean
     * false. Only loginType can end up null, and only when type is null.
     */
    public static ResponseLogin fromJson(JSONObject json, Type type) {
        ResponseLogin login = new ResponseLogin();
        login.uid = json.optString("uid");
        login.token = json.optString("token");
        login.openId = json.optString("openId");
        login.username = json.optString("username");
        login.sessionId = json.optString("sessionId");
        login.refreshToken = json.optString("refreshToken");
        login.nickname = json.optString("nickname");
        login.phone = json.optString("phone");
        login.timestamp = json.optLong("timestamp");
        login.sign = json.optString("sign");
        // The type comes from the caller, not from the JSON, so the same payload parses as
        // whatever kind of login the caller names.
        login.loginType = type;
        login.realName = json.optString("realName");
        login.idCardNo = json.optString("idCardNo");
        login.verifyStatus = json.optInt("verifyStatus");
        login.thirdPartyName = json.optString("thirdPartyName");
        login.bound = json.optBoolean("bound");
        login.avatarUrl = json.optString("avatarUrl");
        login.status = json.optInt("status");
        login.voucherBalance = json.optString("voucherBalance");
        return login;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Type getLoginType() {
        return loginType;
    }

    /**
     * Although named setType, this writes loginType, the field that getLoginType returns.
     */
    public void setType(Type type) {
        this.loginType = type;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getVoucherBalance() {
        return voucherBalance;
    }

    public void setVoucherBalance(String voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The keys match those that fromJson reads, plus autoLogin and loginType. put drops
            // any null field, so the output leaves that key out instead of writing null.
            json.put("uid", uid).put("token", token).put("openId", openId).put("username", username)
                    .put("sessionId", sessionId).put("refreshToken", refreshToken).put("autoLogin", autoLogin)
                    .put("nickname", nickname).put("phone", phone).put("timestamp", timestamp).put("sign", sign)
                    .put("loginType", loginType).put("realName", realName).put("idCardNo", idCardNo)
                    .put("verifyStatus", verifyStatus).put("thirdPartyName", thirdPartyName).put("bound", bound)
                    .put("avatarUrl", avatarUrl).put("status", status).put("voucherBalance", voucherBalance);
        } catch (JSONException e) {
            // 键都不为空, 不会发生
        }
        return json.toString();
    }
}
