/*
 * Pay channel model built from one JSON object. fromJson reads the type ID, name and pay type as
 * ints (0 when missing) and the rate as a double narrowed to float.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 一个充值渠道.
 */
public class PayChannel {
    private int typeId;
    private String name;
    /** 支付方式, 见 {@link PayType#fromInt(int)} */
    private int payType;
    /** 每元兑换的游戏币 */
    private float rate;

    public static PayChannel fromJson(JSONObject json) {
        PayChannel c = new PayChannel();
        c.typeId = json.optInt("typeId");
        c.name = json.optString("name");
        c.payType = json.optInt("payType");
        // Defaults to 1.0, one coin per yuan, when "rate" is absent. A rate of 10 means 10 game
        // coins per yuan.
        c.rate = (float) json.optDouble("rate", 1.0);
        return c;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public float getRate() {
        return rate;
    }
}
