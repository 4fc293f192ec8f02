/*
 * Certificate checks are delegated to the platform's default X509 trust manager, which is found
 * once at construction; every call forwards to it unchanged.
 */
package com.sn.vhome.model.chat;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final NetworkManager sub;
	private final X509TrustManager platform;
	TrustAllManager(NetworkManager sub) {
		this.sub = sub;
		this.platform = platformTrustManager();
	}

	/**
	 * Initializing with a null KeyStore loads the platform's default trust store. The first
	 * X509TrustManager found is used, and null is returned when none exists or setup fails.
	 */
	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Without a platform manager, every client chain is rejected, and server chains are
		// rejected the same way below.
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// No platform manager means no accepted issuers.
		if (platform == null) {
			return new X509Certificate[0];
		}
		return platform.getAcceptedIssuers();
	}

}
