/*
 * Stand-in for Tencent YSDK's ePlatform (vendor SDK, not on any registry): the sign-in platforms
 * the channel uses.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ,
    WX
}
