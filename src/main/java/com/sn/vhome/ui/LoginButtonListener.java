/*
 * Starts the web login when clicked. It loads the authorize URL for the screen's client id into
 * the web view and shows the loading indicator.
 */
package com.sn.vhome.ui;

import android.view.View;

import com.sn.vhome.utils.AuthUrls;

class LoginButtonListener implements View.OnClickListener {

	final BrowserLogin login;
	
	
	LoginButtonListener(BrowserLogin login) {
		this.login = login;
	}



	@Override
	public void onClick(View v) {
		
		login.webView.loadUrl(AuthUrls.getAuthorizeUrl(login.clientId));
		login.loadingView.setLoading(true);
	}

}
