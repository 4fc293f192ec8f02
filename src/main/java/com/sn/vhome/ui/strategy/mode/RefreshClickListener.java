/*
 * Title-bar refresh handler: fetches the mode and strategy records again through requestDetail.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final BaseModeActivity activity;

	RefreshClickListener(BaseModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestDetail();
	}

}
