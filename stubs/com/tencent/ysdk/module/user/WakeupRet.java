/*
 * Stand-in for Tencent YSDK's WakeupRet (vendor SDK, not on any registry): the result of the
 * game being woken up by QQ or WeChat.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {

    public int flag;
    public String msg;
    public int platform;
}
