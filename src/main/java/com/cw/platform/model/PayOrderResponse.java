/*
 * Holds the server's reply to placing an order. fromJson copies five string fields out of a JSON
 * object, and each getter returns its field unchanged.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 下单结果: 订单号和交给支付方式的数据.
 */
public class PayOrderResponse extends BaseResponse {
    /** 支付页地址 */
    private String url;
    /** 支付参数: 请求串、HTML页面或网址, 按支付方式而定 */
    private String param;
    /** 支付完成后跳转地址(的一部分) */
    private String callback;
    private String ordernum;
    /** 请求支付页的方式: get 或 post */
    private String method;

    /**
     * optString returns an empty string for an absent key, so a reply that lacks a field still
     * parses, and that getter returns an empty string rather than null.
     */
    public static PayOrderResponse fromJson(JSONObject json) {
        PayOrderResponse r = new PayOrderResponse();
        r.url = json.optString("url");
        r.param = json.optString("param");
        r.callback = json.optString("callback");
        r.ordernum = json.optString("ordernum");
        r.method = json.optString("method");
        return r;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getCallback() {
        return callback;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getMethod() {
        return method;
    }
}
