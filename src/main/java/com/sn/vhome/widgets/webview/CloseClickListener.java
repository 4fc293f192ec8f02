/*
 * Left title-button handler that detaches the web view from its parent through onConnected, then
 * finishes VideoBrower.
 */
package com.sn.vhome.widgets.webview;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class CloseClickListener implements OnLeftButtonClickListener {
	final VideoBrower activity;
	CloseClickListener(VideoBrower activity) {
		this.activity=activity;
	}
	
	@Override
	public void onLeftBtnClick(View view) {
		this.activity.onConnected();
		this.activity.finish();
	}
}
