/*
 * Receives one result from a third-party profile fetch: either success with a value, or failure
 * with a code and a message.
 */
package com.cw.platform.auth;

/**
 * 第三方用户资料的获取结果. 在后台线程回调.
 */
public interface AuthCallback {

    void onSuccess(Object obj);

    void onFail(int errorCode, String msg);
}
