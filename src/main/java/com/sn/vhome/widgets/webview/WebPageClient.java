/*
 * Page client for NormalBrower that switches between the web view and the error view. Any load or
 * SSL error hides the page, shows the error view, resets the progress bar and clears showWebView.
 * A page that finishes later swaps the web view back only while that flag is true, so a load that
 * finishes after an error leaves the error view showing.
 */
package com.sn.vhome.widgets.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.vhome.utils.Logger;

class WebPageClient extends WebViewClient {
	final NormalBrower activity;

	WebPageClient(NormalBrower activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug(NormalBrower.TAG, "ui-helpweb onPageFinished");
		// Re-enables the error view that reload disabled, whatever the outcome of the load.
		this.activity.errorView.setEnabled(true);
		if (this.activity.showWebView) {
			this.activity.errorView.setVisibility(View.GONE);
			this.activity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		Logger.debug(NormalBrower.TAG, "ui-helpweb onPageStarted=" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.activity.webView.setVisibility(View.GONE);
		this.activity.errorView.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.progressBar.setProgress(0);
		this.activity.showWebView = false;
		Logger.warn(NormalBrower.TAG, "ui-helpweb onReceivedError errorCode=" + errorCode 
				+ " &description=" + description + "&failingUrl" + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		this.activity.webView.setVisibility(View.GONE);
		this.activity.errorView.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.progressBar.setProgress(0);
		this.activity.showWebView = false;
		Logger.warn(NormalBrower.TAG, "ui-helpweb onReceivedSslError");
		// The default WebViewClient handling cancels the request, so a page with a certificate
		// error does not load.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps navigation inside this web view instead
		// of handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
