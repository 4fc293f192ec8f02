/*
 * On a result item click that passes the click-interval check, shows a connect toast when the
 * gateway is offline. When online, it opens the in-app browser at a fixed URL and, 500 ms later,
 * posts a task that removes the web result view.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.function.OnResultItemClickListener;

class GWOptimizationBrowserClickListener implements OnResultItemClickListener {
	
	final GWOptimization owner;
	
	GWOptimizationBrowserClickListener(GWOptimization owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View v) {
		if (owner.checkClickInterval()) {
			if (!owner.online) {
				owner.showToast(R.string.toast_connect_who_wifi);
			} else {
				Intent browser = new Intent(owner, Browser.class);
				browser.putExtra("vhome.browser.url", "http://portal.example");
				owner.startActivity(browser);
				owner.handler.postDelayed(new GWOptimizationWebResetTask(this), 500);
			}
		}
	}
}
