/*
 * Handles the resend prompt's buttons. The right button dismisses the dialog and then asks
 * UiEventDispatcher to resend, using the audio message's status. Every other callback only
 * dismisses the dialog.
 */
package com.sn.vhome.widgets.message;

import android.app.Dialog;

import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.widgets.PromptListener;

class ResendDialogListener2 implements PromptListener {

	final ResendClickListener2 owner;

	ResendDialogListener2(ResendClickListener2 resendClickListener) {
		owner = resendClickListener;
	}

	@Override
	public void onRightClick(Dialog dialog, Object o) {
		dialog.dismiss();
		// Dismisses first, then the resend is dispatched.
		UiEventDispatcher.getInstance().reSend(owner.owner.getStatus());
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean flag) {
		dialog.dismiss();
	}

	@Override
	public void onLeftClick(Dialog dialog, Object o) {
		dialog.dismiss();

	}

	@Override
	public void onCancel(Dialog dialog, Object o) {
		dialog.dismiss();

	}

}
