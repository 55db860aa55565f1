/*
 * Provides two send methods that return nothing. Each passes the instance, every argument and a
 * fixed integer to JniLib1621566022, so the RequestCallback argument is the only route back to the
 * caller in their signatures.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import com.bangcle.andJni.JniLib1621566022;

import java.util.Map;

/**
 * 请求发送器
 *
 */
public class RequestSender {

	public void sendAsync(Context context, String url, Map<String, String> headers, String charset,
			byte[] postData, RequestCallback callback, String tag, boolean supportWithGzip){
		JniLib1621566022.cV(this, context, url, headers, charset, postData, callback, tag, supportWithGzip, 398);
	}

    /**
     * Takes tag before callback and adds extra and respCharset, so the argument order differs from
     * sendAsync.
     */
    public void sendAsyncOrdered(
            Context context, String url, Map<String, String> headers, String charset,
            byte[] data, String tag, RequestCallback callback, Object extra,
            String respCharset, boolean supportWithGzip) {
		JniLib1621566022.cV(this, context, url, headers, charset, data, tag, callback, extra, respCharset, supportWithGzip, 399);
    }
}
