/*
 * Page callbacks for the video browser activity. A page start or finish switches the activity's
 * refresh holder between loading and idle, and every link loads in the same web view.
 */
package com.sn.vhome.widgets.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the video browser and shows its refresh spinner while a page loads.
 */
class VideoWebViewClient extends WebViewClient {

	final VideoBrower activity;

	VideoWebViewClient(VideoBrower activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The holder may not exist, so each update checks it first.
		if (activity.refreshHolder != null) {
			activity.refreshHolder.setLoadingState(true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.refreshHolder != null) {
			activity.refreshHolder.setLoadingState(false);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here tells WebView the app handled it, so it isn't
		// opened elsewhere.
		view.loadUrl(url);
		return true;
	}
}
