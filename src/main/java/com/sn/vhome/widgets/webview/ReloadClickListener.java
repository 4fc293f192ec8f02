/*
 * Refresh-button handler that calls NormalBrower.reload, which also disables the error view while
 * the page reloads.
 */
package com.sn.vhome.widgets.webview;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final NormalBrower activity;
	ReloadClickListener(NormalBrower activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.reload();
	}
}
