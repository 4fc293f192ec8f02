/*
 * Chrome client for NormalBrower that mirrors load progress into the activity's progress bar,
 * hides the bar at 100, and puts each received page title in the title bar.
 */
package com.sn.vhome.widgets.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sn.vhome.utils.Logger;

class WebPageChromeClient extends WebChromeClient {
	final NormalBrower activity;
	WebPageChromeClient(NormalBrower activity) {
		this.activity=activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		this.activity.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			// WebPageClient.onPageStarted shows the bar again for the next load.
			this.activity.progressBar.setVisibility(View.GONE);
			Logger.debug(NormalBrower.TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		this.activity.getTitleBar().setTitleTag(title);
		Logger.debug(NormalBrower.TAG, "ui-helpweb onReceivedTitle title=" + title);
	}
}
