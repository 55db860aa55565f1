package com.cw.platform.open;

/**
 * 状态回调, 状态码见 {@link CwErrorCode}.
 */
public interface CwCallbackListener {

    void callback(int statusCode);
}
