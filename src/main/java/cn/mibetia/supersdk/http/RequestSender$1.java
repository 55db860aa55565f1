/*
 * A Thread subclass that stores a sender, context, URL, method, headers, tag, payload, response
 * charset, gzip flag, callback and extra object in final fields at construction. Its run method
 * passes only the thread itself and a fixed integer to JniLib1621566022. These fields are
 * therefore the only per-request data handed over with it.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import com.bangcle.andJni.JniLib1621566022;

import java.util.Map;

class RequestSender$1 extends Thread {

	@Override
	public void run() {
		JniLib1621566022.cV(this, 397);
	}

	final Context context;

	final String url;

	final String method;

	final Map headers;

	final String tag;

	final byte[] data;

	final String responseCharset;

	final boolean supportWithGzip;

	final RequestCallback callback;

	final Object extra;

	final RequestSender sender;

	RequestSender$1(RequestSender requestSender, Context context1,
			String url1, String method1, Map map, String tag1,
			byte adata[], String charset, boolean supportWhitGzip,
			RequestCallback callback1, Object extra1) {
		super();
		sender = requestSender;
		context = context1;
		url = url1;
		method = method1;
		headers = map;
		tag = tag1;
		data = adata;
		// The constructor parameter named charset fills responseCharset; no request charset is
		// stored.
		responseCharset = charset;
		supportWithGzip = supportWhitGzip;
		callback = callback1;
		extra = extra1;
	}
}
