/*
 * Watches page load progress. Each time a page reaches 100, it asks the login handler to run
 * message 0 two seconds later, which hides the loading indicator if the web view is still visible.
 */
package com.sn.vhome.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginWebChromeClient extends WebChromeClient {

	final BrowserLogin login;
	
	
	LoginWebChromeClient(BrowserLogin login) {
		super();
		this.login = login;
	}



	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			login.handler.sendEmptyMessageDelayed(0, 2 * 1000);
		}
	}
	
	

}
