/*
 * Opens the DialogHourAndMin picker seeded with the sleep mode's current end time; the result
 * returns to ModeSleep with request code 158.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class EndTimePickClickListener implements View.OnClickListener {
	final ModeSleep sleep;

	EndTimePickClickListener(ModeSleep sleep) {
		this.sleep = sleep;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(sleep,DialogHourAndMin.class);
        intent.putExtra(IntentKey.data
			.getKey5(), sleep.getEndTime());
        sleep.startActivityForResult(intent, 158);
	}

}
