/*
 * Holds one recharge record parsed from JSON. fromJson reads four string keys and the boolean
 * paid, and the getters return the parsed values.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 一条充值记录.
 */
public class PayRecord {
    private String ordernum;
    /** 订单金额(元) */
    private String amount;
    /** 支付渠道名称 */
    private String channelName;
    private boolean paid;
    /** 下单时间, 如 "2024-01-31 12:00" */
    private String time;

    /**
     * An absent string key reads as an empty string and an absent paid key as false, so a record
     * without a paid flag shows as unpaid.
     */
    public static PayRecord fromJson(JSONObject json) {
        PayRecord r = new PayRecord();
        r.ordernum = json.optString("ordernum");
        r.amount = json.optString("amount");
        r.channelName = json.optString("channelName");
        r.paid = json.optBoolean("paid");
        r.time = json.optString("time");
        return r;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getAmount() {
        return amount;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getTime() {
        return time;
    }
}
