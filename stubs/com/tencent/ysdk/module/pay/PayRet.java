/*
 * Stand-in for Tencent YSDK's PayRet (vendor SDK, not on any registry): a Midas recharge result.
 * ret 0 means the call went through and payState tells the outcome (0 paid, 1 cancelled, 2
 * failed, -1 unknown); otherwise flag tells the error.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {

    public int ret;
    public int flag;
    public String msg;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet ret : " + ret + " flag : " + flag + " msg : " + msg + " payChannel : " + payChannel
                + " payState : " + payState + " provideState : " + provideState + " extendInfo : " + extendInfo;
    }
}
