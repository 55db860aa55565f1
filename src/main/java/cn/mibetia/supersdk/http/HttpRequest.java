/*
 * Gathers static HTTP helpers whose signatures cover a URL's length as a long, an int network
 * type, an APN string, parameter encoding, stream reading and a full request through openUrl. Each
 * method passes its arguments and a fixed integer to JniLib1621566022 and casts the result. The
 * APN name constants and the preferred-APN content URI sit alongside the network type codes.
 * openUrl declares both IOException and NetworkErrorException, so callers must handle both.
 */
package cn.mibetia.supersdk.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;

import com.bangcle.andJni.JniLib1621566022;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;

public class HttpRequest {
	private static final String TAG = "HttpRequest";

	public static final String APN_CTWAP = "ctwap";

	public static final String APN_CMWAP = "cmwap";

	public static final String APN_3GWAP = "3gwap";

	public static final String APN_UNIWAP = "uniwap";

	private static final String CHARSET_GBK = "GBK";

	/**
	 * 网络环境监测：无网络
	 */
	public static final int NET_TYPE_NONE = 0;

	/**
	 * 网络环境监测：WiFi
	 */
	public static final int TYPE_WIFI = 0x01;

	/**
	 * 网络环境监测：移动网络
	 */
	public static final int NET_TYPE_MOBILE = 0x04;

	/**
	 * 网络环境监测：通过wap方式接入
	 */
	public static final int NET_TYPE_WAP = 0x05;

	/**
	 * 网络环境监测：通过代理方式接入
	 */
	public static final int NET_TYPE_PROXY = 0x06;

	/**
	 * Parsed once when the class loads; it names the telephony carriers content provider entry for
	 * the preferred APN.
	 */
	public static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * Static, so no instance is needed; the long comes straight back from the call with no cast.
	 */
	public static long getContentLength(URL url) {
		return JniLib1621566022.cJ(url, 403);
	}

	/**
	 * Private. The gzipped flag, charset and length travel with the stream, so a caller must know
	 * all three before reading.
	 */
	private static String readStream(Context context, InputStream in,
			boolean gzipped, String charset, int length) throws IOException {
		return (String) JniLib1621566022.cL(context, in, gzipped, charset, length, 404);
	}

	private static String encodeParams(Context context, Map<String, String> params, String charset,
			boolean isGzip, int bufLen) throws UnsupportedEncodingException {
		return (String) JniLib1621566022.cL(context, params, charset, isGzip, bufLen, 405);
	}

	public static int getNetworkType(Context context) {
		return JniLib1621566022.cI(context, 406);
	}

	private static String getApn(Context context) {
		return (String) JniLib1621566022.cL(context, 407);
	}

	/**
	 * 向URL发送请求
	 * @param url			请求的url
	 * @param method		请求方法
	 * @param headers		请求的头
	 * @param charset
	 * @param postData		请求的数据
	 * @param supportWithGzip
	 * @return 响应字符串
	 */
	public static String openUrl(Context context, String url, String method,
			Map<String, String> headers, String charset, byte[] postData,
			String responseCharset, boolean supportWithGzip)
			throws IOException, NetworkErrorException {
		// All eight parameters are forwarded in declaration order together with a fixed integer,
		// and the result is cast to String.
		return (String) JniLib1621566022.cL(context, url, method, headers, charset, postData, responseCharset, supportWithGzip, 408);
	}
}
