/*
 * Stand-in for the vendor's WeChat pay wrapper (cn.mibetia.wxpay): the order handed to EWanWepay.pay.
 */
package cn.mibetia.wxpay;

public class EWanWepayInfo {
    private String ordernum;
    private String params;

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
