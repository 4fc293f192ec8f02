/*
 * Click handler that runs details.onConnected only when details.checkClickInterval returns true;
 * rejected taps do nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class ChannelDetailsClickListener implements View.OnClickListener {
	
	final GWChannelDetails details;
	
	ChannelDetailsClickListener(GWChannelDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		if (details.checkClickInterval()) {
			details.onConnected();
		}
	}
}
