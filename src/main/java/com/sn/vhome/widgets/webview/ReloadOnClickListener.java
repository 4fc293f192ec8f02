/*
 * Refresh-button handler for VideoBrower that reloads the web view only when checkNetworkAndNotify
 * passes and the view exists.
 */
package com.sn.vhome.widgets.webview;

import android.view.View;

class ReloadOnClickListener implements View.OnClickListener {
	final VideoBrower activity;
	ReloadOnClickListener(VideoBrower activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.checkNetworkAndNotify()) {
			if (this.activity.webView != null) {
				this.activity.webView.reload();
			}
    	}
	}
}
