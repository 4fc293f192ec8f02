/*
 * Opens a resend confirmation when a sent audio message's resend icon is tapped. A new
 * PromptDialog is built on each click, attached to Chatting.instance, with its title and text
 * taken from the given context. ResendDialogListener2 handles the dialog's buttons.
 */
package com.sn.vhome.widgets.message;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptDialog;

class ResendClickListener2 implements View.OnClickListener {

	final AudioMessage owner;
	private Context context;
	private MessageItem message;

	public ResendClickListener2(AudioMessage audioMessage, Context context,
			MessageItem msg) {
		owner = audioMessage;
		this.context = context;
		this.message = msg;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = null;
		if (null == dialog) {
			PromptDialog tDialog = new PromptDialog(Chatting.instance,
					R.style.DefaultDialogStyle);
			tDialog.setListener(new ResendDialogListener2(this));
			tDialog.setTitleText(context.getString(R.string.title_resend));
			tDialog.setMessage(context.getString(R.string.message_resend));
			dialog = tDialog;
		}
		if (dialog != null)
			dialog.show();
	}

}
