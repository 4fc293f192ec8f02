/*
 * Drives the browser login by watching each URL the web view starts to load. A page starting at
 * the redirect URI has its fragment parsed into the shared result JSON, and the service is asked
 * to complete login with the open-id URL. An error page or a load error becomes a failure message
 * through handleLoginResult. Every link is loaded inside this web view, and pages with certificate
 * errors are cancelled.
 */
package com.sn.vhome.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.vhome.R;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.Logger;

import java.util.Map;

import org.json.JSONException;

class LoginWebViewClient extends WebViewClient {
	final BrowserLogin login;
	/**
	 * Set to 1 after the first redirect URL is handled, so a second start of the redirect page is
	 * not parsed again.
	 */
	private int redirectCount = 0;



	LoginWebViewClient(BrowserLogin login) {
		super();
		this.login = login;
	}



	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap facicon) {
		super.onPageStarted(view, url, facicon);
		Log.i(BrowserLogin.TAG, "ui url:" + url);
		if (url.startsWith(AuthUrls.getAuthRedirectUri()) && redirectCount == 0) {
			Logger.debug(BrowserLogin.TAG, "ui redirectURI url:" + url);
			redirectCount++;
			Map<String, String> kvPair = AuthUrls.parseAuthFragment(url);
			// Both expires_in and access_token must be in the fragment. For example, a fragment
			// holding only access_token ends the login with the parameter-failure text.
			if (kvPair == null || !(kvPair.containsKey("expires_in") && kvPair.containsKey("access_token"))) {
				login.handleLoginResult(login.getString(R.string.qq_login_parma_fail));
				return;
			}
			try {
				login.resultJson.put("access_token", kvPair.get("access_token"));
				login.resultJson.put("expires_in", kvPair.get("expires_in"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Fewer than two keys means one of the two values above did not get stored.
			if (login.resultJson.length() < 2) {
				login.handleLoginResult(login.getString(R.string.qq_login_parma_fail));
			}

			String atk = null;
			try {
				atk = login.resultJson.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (atk == null || atk.equals("")) {
				login.handleLoginResult(login.getString(R.string.qq_login_parma_fail));
			}
			// With a service present, the pending message 0 is removed so the loading indicator is
			// not hidden while the service completes the login. Without a service, the screen
			// closes as cancelled.
			if (login.nexusService != null) {
				login.handler.removeMessages(0);
				login.loadingView.setLoading(true);
				String openidurl = AuthUrls.getOpenIdUrl(atk);
				login.nexusService.completeLogin(openidurl);
				// Hiding the web view also makes any later message 0 leave the loading indicator
				// on, because the handler checks visibility.
				login.webView.setVisibility(View.GONE);
			} else {
				login.setResult(Activity.RESULT_CANCELED);
				login.finish();
			}
		} else if (url.startsWith(AuthUrls.getAuthErrorUrl())) {
			Logger.debug(BrowserLogin.TAG, "ui error url:" + url);
			// A null error code falls back to the generic parameter-failure text instead of the
			// formatted error-code text.
			String error_code = AuthUrls.parseErrorFromUrl(url);
			if (error_code != null) {
				login.handleLoginResult(String.format(login.getString(R.string.qq_error_code), error_code));
			} else {
				login.handleLoginResult(login.getString(R.string.qq_login_parma_fail));
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading every link in this same web view, rather than in another app, keeps redirects
		// passing through onPageStarted.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel(); // reject pages with invalid certificates
	}
	
	

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.warn(BrowserLogin.TAG, "web onReceivedError:" + description + ";error:" + errorCode + ";url:" + failingUrl);

		// Any other failure is reported with the connect-error text formatted with the code. For
		// example, code -2 on the authorize page gives that text with -2.
		if (failingUrl.startsWith(AuthUrls.getAuthRedirectUri()) && errorCode == -10) {
			// Don't send error for protocol not support http_redirect_uri && -10
		} else {
			String msg = String.format(login.getString(R.string.web_error_connect_msg), errorCode);
			login.handleLoginResult(msg);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}


}
