/*
 * Click listener bound to a Browser whose onClick has no effect on any view.
 */
package com.sn.vhome.widgets;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {

	final Browser browser;

	BrowserClickListener(final Browser browser) {
		this.browser = browser;
	}

	public void onClick(View v) {
		// Clicks are ignored.
	}

}
