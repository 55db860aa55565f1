/*
 * Balance result shared by queryBalance and payWithVouchers. fromJson keeps the balance as the raw
 * string, which is empty when the field is missing.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 余额查询或礼券支付后的余额.
 */
public class EcoinPayResponse extends BaseResponse {
    /** 余额(整数的字符串) */
    private String balance;

    public static EcoinPayResponse fromJson(JSONObject json) {
        EcoinPayResponse r = new EcoinPayResponse();
        r.balance = json.optString("balance");
        return r;
    }

    public String getBalance() {
        return balance;
    }
}
