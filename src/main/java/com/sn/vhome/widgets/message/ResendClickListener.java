/*
 * A tap on a picture message's resend icon shows a prompt, built on Chatting.instance, with the
 * resend title and message. ResendDialogListener handles the answer.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptDialog;

class ResendClickListener implements View.OnClickListener {

	final PictureMessageItem item;
	private Context context;
	private MessageItem message;

	public ResendClickListener(PictureMessageItem item, Context context,
			MessageItem message) {
		this.item = item;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View v) {

		// clickable is local and false, so the dialog is built and shown on every tap.
		boolean clickable = false;

		PromptDialog dlg = null;

		if (!clickable) {
			PromptDialog dialog = new PromptDialog(Chatting.instance,
					R.style.DefaultDialogStyle);

			// The dialog listener keeps this listener, which is how it reaches the item to resend.
			dialog.setListener(new ResendDialogListener(this));

			dialog.setTitleText(context.getString(R.string.title_resend));
			dialog.setMessage(context.getString(R.string.message_resend));
			dlg = dialog;
		}

		if (dlg != null) {
			dlg.show();
		}
	}
}
