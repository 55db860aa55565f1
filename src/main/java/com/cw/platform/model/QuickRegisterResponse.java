/*
 * Holds the reply to a quick registration. fromJson copies the server-generated username and
 * password from a JSON object, along with the login data: uid, session and tokens, profile,
 * timestamp, signature and real-name fields. Each getter returns its field unchanged. An absent
 * string key reads as an empty string and an absent number as 0.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 快速注册的结果: 生成的账号密码和登录数据.
 */
public class QuickRegisterResponse extends BaseResponse {
    private String username;
    private String password;
    private String uid;
    private String sessionId;
    private String accessToken;
    private String refreshToken;
    private String nickname;
    private String phone;
    private String openId;
    private long timestamp;
    private String sign;
    private String realName;
    private String idCardNo;
    private int verifyState;

    public static QuickRegisterResponse fromJson(JSONObject json) {
        QuickRegisterResponse r = new QuickRegisterResponse();
        r.username = json.optString("username");
        r.password = json.optString("password");
        r.uid = json.optString("uid");
        r.sessionId = json.optString("sessionId");
        // The access token is read from the key token, not accessToken, which is the same key
        // ResponseLogin.fromJson uses for its token field.
        r.accessToken = json.optString("token");
        r.refreshToken = json.optString("refreshToken");
        r.nickname = json.optString("nickname");
        r.phone = json.optString("phone");
        r.openId = json.optString("openId");
        // optLong gives 0 when timestamp is absent or not numeric.
        r.timestamp = json.optLong("timestamp");
        r.sign = json.optString("sign");
        r.realName = json.optString("realName");
        r.idCardNo = json.optString("idCardNo");
        // The JSON key is verifyStatus, while the field and its getter say verifyState; both names
        // refer to this one value.
        r.verifyState = json.optInt("verifyStatus");
        return r;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenId() {
        return openId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public int getVerifyState() {
        return verifyState;
    }
}
