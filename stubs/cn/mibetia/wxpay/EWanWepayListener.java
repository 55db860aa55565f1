/*
 * Stand-in for the vendor's WeChat pay wrapper (cn.mibetia.wxpay): the result listener of EWanWepay.pay.
 */
package cn.mibetia.wxpay;

public interface EWanWepayListener {

    void onSuccess();

    void onFail(int code, String message);

    void onCancel();
}
