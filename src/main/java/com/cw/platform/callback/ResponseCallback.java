/*
 * Reports a server request's outcome: a response, or an error code with message.
 */
package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse;

/**
 * 服务器请求的结果. 在后台线程回调.
 */
public interface ResponseCallback {

    void onSuccess(BaseResponse response);

    void onFail(int errorCode, String msg);
}
