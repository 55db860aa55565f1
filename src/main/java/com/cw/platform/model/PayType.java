/*
 * Maps the server's integer payment-type codes, 1 through 7, to constants; fromInt finds the
 * constant by scanning values().
 */
package com.cw.platform.model;

/**
 * 支付方式.
 */
public enum PayType {
    /** 支付宝网页 */
    alipay_wap(1),
    /** 财付通网页 */
    tenpay(2),
    /** 银行卡(银联控件) */
    credit_card(3),
    /** 银联控件 */
    union(4),
    /** 银联网页 */
    union_wap(5),
    /** 微信(现在支付) */
    weixin_nowpay(6),
    /** 微信网页 */
    weixin_nowpay_wap(7);

    /**
     * Each constant has a distinct code, so the scan in fromInt has at most one match.
     */
    private final int code;

    PayType(int code) {
        this.code = code;
    }

    /** 服务器的支付方式代码对应的支付方式, 不认识时为 null */
    public static PayType fromInt(int code) {
        for (PayType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
