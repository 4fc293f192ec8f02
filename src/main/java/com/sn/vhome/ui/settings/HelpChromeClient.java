/*
 * Feeds page-load progress and titles from the web view into the HelpWebView screen. Each progress
 * update moves the progress bar, and at 100 the bar is hidden. HelpWebViewClient.onPageStarted
 * shows the bar again for the next load. Titles are only logged.
 */
package com.sn.vhome.ui.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sn.vhome.utils.Logger;

class HelpChromeClient extends WebChromeClient {
	final HelpWebView webView;
	
	HelpChromeClient(HelpWebView webView){
		this.webView = webView;
	}
	
	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.progressBar.setProgress(newProgress);

        if (newProgress >= 100) {
			webView.progressBar.setVisibility(View.GONE);
			Logger.debug(HelpWebView.TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
		}
    }
	
	@Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.debug(HelpWebView.TAG, "ui-helpweb onReceivedTitle title=" + title);
    }
}
