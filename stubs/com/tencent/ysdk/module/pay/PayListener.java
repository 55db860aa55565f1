/*
 * Stand-in for Tencent YSDK's PayListener (vendor SDK, not on any registry): the Midas recharge
 * result.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
