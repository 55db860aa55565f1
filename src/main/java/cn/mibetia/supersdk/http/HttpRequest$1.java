/*
 * Implements X509TrustManager, the interface an SSL context consults to decide whether client and
 * server certificate chains are trusted. All three callbacks pass the instance, their arguments
 * and a fixed integer to JniLib1621566022. Under the interface contract, a check method can reject
 * a chain only by throwing CertificateException.
 */
package cn.mibetia.supersdk.http;

import com.bangcle.andJni.JniLib1621566022;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class HttpRequest$1 implements X509TrustManager {

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return (X509Certificate[])JniLib1621566022.cL(this, 402);
	}

	@Override
	public void checkClientTrusted(X509Certificate chain[],
			String authType) throws CertificateException {JniLib1621566022.cV(this, chain, authType, 400);
	}

	@Override
	public void checkServerTrusted(X509Certificate chain[],
			String authType) throws CertificateException {JniLib1621566022.cV(this, chain, authType, 401);
	}

	HttpRequest$1() {
	}
}
