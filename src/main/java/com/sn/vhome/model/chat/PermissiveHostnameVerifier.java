/*
 * Hostname checks are delegated unchanged to HttpsURLConnection's default verifier, captured once
 * when the class loads, so the result is exactly what that verifier returns.
 */
package com.sn.vhome.model.chat;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PermissiveHostnameVerifier implements HostnameVerifier {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	final NetworkManager sub;
	PermissiveHostnameVerifier(NetworkManager sub) {
		this.sub = sub;
	}
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}
