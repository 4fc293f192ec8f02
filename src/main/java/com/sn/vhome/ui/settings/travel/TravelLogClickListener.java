/*
 * Opens MenuTravelLog from the TravelLogging screen for a result, under request code 255.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.view.View;

class TravelLogClickListener implements View.OnClickListener {
	final TravelLogging logging;
	
	TravelLogClickListener(TravelLogging logging){
		this.logging = logging;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(logging,MenuTravelLog.class);
		logging.startActivityForResult(intent, 255);
	}
}
