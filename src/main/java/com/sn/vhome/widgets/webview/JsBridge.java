/*
 * Object exposed to page script. A call to notifyVideoEnd is handed to the UI thread, where the
 * web view's chrome client, if one is set, leaves full screen.
 */
package com.sn.vhome.widgets.webview;

import android.webkit.JavascriptInterface;

/**
 * Script interface of a VideoEnabledWebView: the page calls notifyVideoEnd when its video ends,
 * which leaves full screen.
 */
class JsBridge {

	final VideoEnabledWebView webView;

	JsBridge(VideoEnabledWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void notifyVideoEnd() {
		// Called on the script thread; the view work is posted to the UI thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the task runs, because the client may not be set when the page
				// calls.
				if (webView.videoChromeClient != null) {
					webView.videoChromeClient.onHideCustomView();
				}
			}
		});
	}
}
