/*
 * Left title button of RoomElemActivity, with repeated taps throttled. On page 0 it closes the
 * screen. For element sources in view mode it goes back to page 0 and retitles; in every other
 * case it closes.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class RoomElemLeftBtnListener implements OnLeftButtonClickListener {
	
	final RoomElemActivity activity;

	RoomElemLeftBtnListener(RoomElemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View v) {
		if (activity.checkClickInterval()) {
			if (activity.viewPager.getCurrentItem() == 0) {
				activity.finish();
			} else if (activity.elemSource == ElemSource.elem) {
				if (EditMode.edit == activity.uiState) {
					activity.finish();
				} else {
					activity.viewPager.setCurrentItem(0);
					activity.updatePageTitle();
				}
			} else {
				activity.finish();
			}
		}
	}
}
