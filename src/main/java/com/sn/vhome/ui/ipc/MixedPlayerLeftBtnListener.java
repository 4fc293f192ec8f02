/*
 * Handles the title bar's left button, and only while clicks are allowed. On page 1 with position
 * 0 it switches back to tab 0; in every other case it finishes the activity.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class MixedPlayerLeftBtnListener implements OnLeftButtonClickListener {
	final MixedPlayerActivity activity;

	MixedPlayerLeftBtnListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View leftView) {
		if (activity.isClickAllowed()) {
			if (activity.viewPager.getCurrentItem() == 1
					&& activity.position == 0) {
				activity.resetAndSwitchTab(0);
			} else {
				activity.finish();
			}
		}
	}
}
