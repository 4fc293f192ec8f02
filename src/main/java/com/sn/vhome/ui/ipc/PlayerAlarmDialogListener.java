/*
 * Handles the data-traffic prompt for MediaPlayer. The checkbox stores the inverse of its state in
 * dataTrafficNotified. Either button writes that flag to ConditionStore when it is false, then
 * dismisses the dialog. Only the right button then starts playback at the scroll position.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

class PlayerAlarmDialogListener implements PromptListener {
	final MediaPlayer player;

	PlayerAlarmDialogListener(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onRightClick(Dialog dialog, Object customData) {
		if (!player.dataTrafficNotified) {
			ConditionStore conditionStore = new ConditionStore(player.nexusService);
			conditionStore.setData3(player.dataTrafficNotified);
		}
		dialog.dismiss();
		player.startPlayAtScroll();
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		// A ticked box sets the flag to false, which is the condition under which the buttons
		// persist it.
		player.dataTrafficNotified = !isChecked;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object customData) {
		if (!player.dataTrafficNotified) {
			ConditionStore conditionStore = new ConditionStore(player.nexusService);
			conditionStore.setData3(player.dataTrafficNotified);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object customData) {}
}
