/*
 * Opens DialogWeekPick seeded with the sleep mode's current week tag; the picked value returns to
 * ModeSleep with request code 157.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class WeekPickClickListener implements View.OnClickListener {
	final ModeSleep sleep;

	WeekPickClickListener(ModeSleep sleep) {
		this.sleep = sleep;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(sleep,DialogWeekPick.class);
        intent.putExtra(IntentKey.data
			.getKey5(), sleep.getWeekTag());
        sleep.startActivityForResult(intent, 157);
	}

}
