/*
 * Closes the browser login screen with a cancelled result when the title bar's left button is
 * pressed, so the caller gets no login data.
 */
package com.sn.vhome.ui;

import android.app.Activity;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class BackButtonListener implements OnLeftButtonClickListener {

	final BrowserLogin login;
	
	
	BackButtonListener(BrowserLogin login) {
		this.login = login;
	}



	@Override
	public void onLeftBtnClick(View v) {
		login.setResult(Activity.RESULT_CANCELED);
		login.finish();
	}

}
