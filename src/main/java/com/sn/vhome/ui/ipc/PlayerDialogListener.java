/*
 * Handles the player's prompt dialog. The checkbox sets soundEnabled to the opposite of its
 * checked state. Either button stores that value through ConditionStore and dismisses the dialog.
 * Only the right button then starts playback.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

class PlayerDialogListener implements PromptListener {
	final LiveCamPlayer player;
	
	
	PlayerDialogListener(LiveCamPlayer liveCamPlayer) {
		player = liveCamPlayer;
	}

	@Override
	public void onRightClick(Dialog dialog,Object object) {
		if(!player.soundEnabled){
			// The value is written only when it is false, so an unchecked box leaves the store as
			// it was.
			new ConditionStore(player.nexusService).setData3(player.soundEnabled);
		}
		dialog.dismiss();
		player.startPlayback();
	}
	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		player.soundEnabled = !isChecked ;
	}
	@Override
	public void onLeftClick(Dialog dialog,Object object) {
		if(!player.soundEnabled){
			new ConditionStore(player.nexusService).setData3(player.soundEnabled);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object object) {
		
	}
}
