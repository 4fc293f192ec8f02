/*
 * The right button dismisses the dialog and, when the custom data is the Integer 0, calls
 * player.playFirstLine. Other values, non-Integer data, and the left button only dismiss.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class PlayerPlayDialogListener implements PromptListener {
	final MediaPlayer player;

	PlayerPlayDialogListener(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onRightClick(Dialog dialog, Object customData) {
		dialog.dismiss();
		if (customData instanceof Integer) {
			int action = (Integer) customData;
			switch (action) {
			case 0:
				player.playFirstLine();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {}

	@Override
	public void onLeftClick(Dialog dialog, Object customData) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object customData) {}
}
