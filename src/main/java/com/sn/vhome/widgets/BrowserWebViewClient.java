/*
 * Keeps a Browser's controls in step with its WebView: navigation buttons follow history, the
 * refresh button and menu spinner follow page loads, and errors swap the web view for the error
 * view. Errors clear the shared loadPending flag, which onPageFinished checks before showing the
 * web view again.
 */
package com.sn.vhome.widgets;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

	final Browser browser;

	BrowserWebViewClient(final Browser browser) {
		super();
		this.browser = browser;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// Checked on every resource load, not only at page start, so back and forward follow the
		// history as it changes mid-load.
		if (browser.webView.canGoBack())
			browser.backButton.setEnabled(true);
		else
			browser.backButton.setEnabled(false);
		if (browser.webView.canGoForward())
			browser.forwardButton.setEnabled(true);
		else
			browser.forwardButton.setEnabled(false);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		browser.refreshButton.setVisibility(View.VISIBLE);
		browser.menuButton.setRefreshing(false);
		browser.errorView.setEnabled(true);
		// a load is pending: hide the error view and show the web view
		if (browser.loadPending) {
			browser.errorView.setVisibility(View.GONE);
			browser.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		browser.refreshButton.setVisibility(View.GONE);
		browser.menuButton.setRefreshing(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		browser.menuButton.setRefreshing(false);
		browser.webView.setVisibility(View.GONE);
		browser.errorView.setVisibility(View.VISIBLE);
		// With the flag cleared, the onPageFinished that follows the failed load keeps the error
		// view on screen.
		browser.loadPending = false;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		browser.menuButton.setRefreshing(false);
		browser.webView.setVisibility(View.GONE);
		browser.errorView.setVisibility(View.VISIBLE);
		browser.loadPending = false;
		// The default handling cancels the load after the error view is shown.
		super.onReceivedSslError(view, handler, error);
	}

}
