/*
 * Handles the buttons of AlarmSoundReminder's close-prompt dialog. Both buttons dismiss it; only
 * the right one also turns notifications off through onConnected.
 */
package com.sn.vhome.ui.settings.alarmsound;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class CloseDialogListener implements PromptListener {
	final AlarmSoundReminder reminder;
	CloseDialogListener(AlarmSoundReminder reminder) {
		this.reminder = reminder;
	}
	@Override
	public void onRightClick(Dialog dialog, Object checkedState) {
		dialog.dismiss();
		reminder.onConnected();
	}
	
	@Override
	public void onLeftClick(Dialog dialog, Object checkedState) {
		// Dismisses only, leaving notifications on.
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object checkedState) {
	
	}

	@Override
	public void onCheckedChanged(Dialog dialog,boolean isChecked) {
	}
}
