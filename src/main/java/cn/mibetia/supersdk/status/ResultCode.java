package cn.mibetia.supersdk.status;

import android.content.Context;

import com.bangcle.andJni.JniLib1621566022;

/**
 * 结果码常量定义。
 */
public class ResultCode {

    /** 初始化成功 */
    public static final int INIT_OK = 100;
    /** OAuth 校验失败 */
    public static final int OAUTH_ERR = 101;
    /** 服务器返回异常 */
    public static final int SERVER_ERR = 102;
    /** 网络异常 */
    public static final int NETWORK_ERR = 103;
    /** SDK 未初始化 */
    public static final int NOT_INIT_ERR = 104;
    /** 登录取消 */
    public static final int LOGIN_CANCEL = 105;
    /** 登出成功 */
    public static final int LOGOUT_OK = 106;
    /** 登出失败 */
    public static final int LOGOUT_FAIL = 107;
    /** 支付成功 */
    public static final int PAY_OK = 108;
    /** 支付失败 */
    public static final int PAY_ERR = 109;
    /** 支付未知错误 */
    public static final int PAY_UNKNOWN_ERR = 110;
    /** 支付取消 */
    public static final int PAY_CANCEL = 118;
    /** 下单成功 */
    public static final int PAY_ORDER_OK = 112;
    /** 下单失败 */
    public static final int PAY_ORDER_ERR = 113;
    /** 初始化失败 */
    public static final int INIT_FAIL = 114;
    /** 登录失败 */
    public static final int LOGIN_FAIL = 115;

    /** 操作/支付成功 */
    public static final int SUCCESS = 200;
    /** 未知错误 */
    public static final int UNKNOWN_ERR = -100;

    /** 参数错误 */
    public static final int PARAM_ERR = 1000;
    /** 签名校验失败 */
    public static final int SIGN_ERR = 1007;
    /** Token 已过期 */
    public static final int TOKEN_EXPIRED = 1008;
    /** 帐号异常 */
    public static final int ACCOUNT_LOCKED = 1029;

    /** SDK API 调用成功 */
    public static final int API_OK = 2000;
    /** SDK API 调用失败 */
    public static final int API_ERR = 2001;
    /** SDK API 调用超时 */
    public static final int API_TIMEOUT = 2002;
    /** SDK API 权限不足/白名单拒绝 */
    public static final int API_DENIED = 2003;

    /** 插件执行成功 */
    public static final int PLUGIN_OK = 3001;
    /** 插件执行失败 */
    public static final int PLUGIN_ERR = 3002;

    /** 由加固库的本地代码实现. */
    public static String getMessage(Context context, int code) {
        // Arguments go over as one Object array: the context, then code boxed to Integer, then
        // 925. The cast throws ClassCastException if the native side returns anything but a String
        // or null.
        return (String)JniLib1621566022.cL(new Object[]{(Object)context, code, 925});
    }

    /** 由加固库的本地代码实现. */
    private static String lookupMessage(int code) {
        // This call passes no Context, so the array holds two elements, with 926 in the last slot
        // where the call above has 925.
        return (String)JniLib1621566022.cL(new Object[]{code, 926});
    }
}
