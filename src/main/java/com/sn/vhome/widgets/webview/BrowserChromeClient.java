/*
 * Chrome client for VideoBrower that keeps VideoChromeClient's video handling, ignores load
 * progress, and copies each page title into the activity's title bar.
 */
package com.sn.vhome.widgets.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

class BrowserChromeClient extends VideoChromeClient {
	final VideoBrower activity;

	BrowserChromeClient(VideoBrower videoBrower, View normalView, ViewGroup videoContainer,
			View loadingView, VideoEnabledWebView webView) {
		super(normalView, videoContainer, loadingView, webView);
		this.activity=videoBrower;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The title bar may be absent, in which case the title is dropped instead of dereferencing
		// null.
		if (this.activity.getTitleBar() != null) {
			this.activity.getTitleBar().setTitleTag(title);
		}
	}
}
