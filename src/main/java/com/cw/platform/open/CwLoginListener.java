/*
 * Single-method callback that receives a CwLogin after a successful login.
 */
package com.cw.platform.open;

/**
 * 登录成功回调.
 */
public interface CwLoginListener {

    void callback(CwLogin login);
}
