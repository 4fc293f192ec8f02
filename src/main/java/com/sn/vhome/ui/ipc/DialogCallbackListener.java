/*
 * Reacts to a prompt dialog for LiveCamPlayer2. The checkbox sets the player's isMobileNetwork to
 * the opposite of its checked state. Both buttons save that flag through ConditionStore.setData3
 * when it is false, then dismiss the dialog, and only the right button goes on to start playback.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

class DialogCallbackListener implements PromptListener {

	final LiveCamPlayer2 player;
	
	DialogCallbackListener(LiveCamPlayer2 liveCamPlayer) {
		this.player = liveCamPlayer;
	}

	@Override
	public void onRightClick(Dialog dialog, Object value) {
		if (!this.player.isMobileNetwork) {
			ConditionStore store = new ConditionStore(this.player.nexusService);
			store.setData3(this.player.isMobileNetwork);
		}
		dialog.dismiss();
		this.player.startPlay();
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		this.player.isMobileNetwork = !isChecked;
	}

	@Override
	public void onCancel(Dialog dialog, Object value) {
	}

	@Override
	public void onLeftClick(Dialog dialog, Object value) {
		if (!this.player.isMobileNetwork) {
			ConditionStore store = new ConditionStore(this.player.nexusService);
			store.setData3(this.player.isMobileNetwork);
		}
		dialog.dismiss();
	}

}
