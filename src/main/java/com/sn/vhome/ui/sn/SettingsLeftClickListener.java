/*
 * Back button for IRRepeaterSettings: while editing it returns to view mode and leaves the edits
 * unsaved; otherwise it finishes the screen.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class SettingsLeftClickListener implements OnLeftButtonClickListener {

	final IRRepeaterSettings owner;

	SettingsLeftClickListener(final IRRepeaterSettings OWNER) {
		this.owner = OWNER;
	}

	@Override
	public void onLeftBtnClick(View v) {
		if (owner.isEditable()) {
			owner.applyUiState(EditMode.view);
		}
		else {
			owner.finish();
		}	
	}
}
