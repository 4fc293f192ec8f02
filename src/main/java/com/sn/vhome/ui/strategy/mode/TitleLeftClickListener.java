/*
 * Decides what the title bar's left button does: in view or add state it leaves the screen, in
 * edit state it returns to view state, and in each case unsaved rule changes open a prompt first
 * (2 or 3).
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class TitleLeftClickListener implements OnLeftButtonClickListener {

	final BaseModeActivity activity;

	TitleLeftClickListener(BaseModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View v) {
		if (activity.uiState == EditMode.view || activity.uiState == EditMode.add) {
			if (activity.dataChanged) {
				activity.showPrompt(2);
			} else {
				activity.finish();
			}
		} else {
			if (activity.dataChanged) {
				activity.showPrompt(3);
			} else {
				activity.switchViewState(EditMode.view);
			}

		}
	}

}
