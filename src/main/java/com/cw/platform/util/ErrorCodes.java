/*
 * Error code constants plus getMessage, which maps a code to its message text. Any code without
 * its own case, including 0, gets a generic message that contains the number.
 */
package com.cw.platform.util;

/**
 * SDK错误码及提示文字. 负数是本机发现的错误, 正数是服务器返回的错误, 0 为成功.
 */
public class ErrorCodes {
    /** 网络不可用或连接失败 */
    public static final int ERROR_NETWORK = -1;
    /** 请求超时 */
    public static final int ERROR_TIMEOUT = -2;
    /** 服务器出错或返回的数据无法解析 */
    public static final int ERROR_SERVER = -3;
    /** 应用验证失败 */
    public static final int ERROR_AUTH_FAIL = 1001;
    /** 服务器繁忙 */
    public static final int ERROR_SERVER_BUSY = 1002;
    /** 账号或密码错误 */
    public static final int PASSWORD_ERROR = 1003;
    /** 不支持的支付方式, 提示文字带一个 %s (支付方式ID) */
    public static final int PAY_TYPE_ERROR = 1004;
    /**
     * An alias with the same value, so switching on either name reaches the PAY_TYPE_ERROR case; a
     * single switch cannot list both as labels.
     */
    public static final int PAY_TYPE_UNSUPPORTED = PAY_TYPE_ERROR;

    /** 错误码对应的提示文字 */
    public static String getMessage(int code) {
        switch (code) {
        case ERROR_NETWORK:
            return "网络异常,请检查网络.";
        case ERROR_TIMEOUT:
            return "请求超时,请稍后再试.";
        case ERROR_SERVER:
            return "服务器异常,请稍后再试.";
        case ERROR_AUTH_FAIL:
            return "应用验证失败.";
        case ERROR_SERVER_BUSY:
            return "服务器繁忙,请稍后再试.";
        case PASSWORD_ERROR:
            return "账号或密码错误.";
        case PAY_TYPE_ERROR:
            // Contains %s, so callers have to pass it through String.format with the payment type
            // id; printed as is, it shows a literal %s.
            return "暂不支持该支付方式(%s).";
        default:
            // Example: getMessage(1005) returns the generic text with 1005 in parentheses.
            return "请求失败(" + code + ").";
        }
    }
}
