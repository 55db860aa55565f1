/*
 * Holds one voucher parsed from JSON. fromJson copies cid and balance as strings, empty when
 * absent, and the getters return them.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 一张礼券.
 */
public class Voucher {
    private String cid;
    /** 面额(整数的字符串) */
    private String balance;

    public static Voucher fromJson(JSONObject json) {
        Voucher v = new Voucher();
        v.cid = json.optString("cid");
        v.balance = json.optString("balance");
        return v;
    }

    public String getCid() {
        return cid;
    }

    public String getBalance() {
        return balance;
    }
}
