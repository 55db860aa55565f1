/*
 * Stand-in for Tencent YSDK's UserListener (vendor SDK, not on any registry): the sign-in
 * notifications YSDKApi sends to the listener registered with setUserListener.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
