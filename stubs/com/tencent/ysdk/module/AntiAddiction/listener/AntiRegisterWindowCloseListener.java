/*
 * Stand-in for Tencent YSDK's AntiRegisterWindowCloseListener (vendor SDK, not on any
 * registry): told when the real-name registration window closes.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {

    void onWindowClose();
}
