/*
 * Handles ChanEdit's prompt: the left button only closes the dialog, the right button closes it
 * and then deletes the channel, and cancel or checkbox changes are ignored.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class DialogCallback implements PromptListener{
	final ChanEdit owner;
	DialogCallback(ChanEdit owner){
		this.owner = owner;
	}
	
	@Override
	public void onCancel(Dialog dialog, Object reponse) {
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
	}

	@Override
	public void onLeftClick(Dialog dialog, Object response) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object response) {
		dialog.dismiss();
		owner.deleteChannel();
	}
}
