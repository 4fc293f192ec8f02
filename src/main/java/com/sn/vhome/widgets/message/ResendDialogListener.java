/*
 * Answer handler for the picture resend prompt. The right button dismisses the prompt and asks
 * UiEventDispatcher to resend, passing the item's status number. The other three events only
 * dismiss.
 */
package com.sn.vhome.widgets.message;

import android.app.Dialog;

import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.widgets.PromptListener;

class ResendDialogListener implements PromptListener {

	final ResendClickListener listener;

	ResendDialogListener(ResendClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRightClick(Dialog dialog, Object object) {
		dialog.dismiss();

		// getStatus returns the value the item was constructed with as msgtype.
		UiEventDispatcher.getInstance().reSend(listener.item.getStatus());
	}

	@Override
	public void onLeftClick(Dialog dialog, Object object) {
		dialog.dismiss();
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean boo) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object object) {
		dialog.dismiss();
	}
}
