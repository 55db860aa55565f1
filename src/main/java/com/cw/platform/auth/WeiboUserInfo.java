/*
 * Reads a Weibo profile's id and error text from JSON; optLong yields 0 when id is absent.
 */
package com.cw.platform.auth;

import org.json.JSONObject;

/**
 * 新浪微博用户资料, 或接口返回的错误.
 */
public class WeiboUserInfo {
    /** 用户ID, 出错时为0 */
    private final long id;
    private final String error;

    WeiboUserInfo(JSONObject json) {
        id = json.optLong("id");
        error = json.optString("error");
    }

    public long getId() {
        return id;
    }

    public String getError() {
        return error;
    }
}
