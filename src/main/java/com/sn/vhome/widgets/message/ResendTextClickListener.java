/*
 * A tap on a text message's state icon shows a prompt, built on Chatting.instance, with the resend
 * title and message. ResendTextDialogListener handles the answer.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptDialog;

class ResendTextClickListener implements View.OnClickListener {

	final TextMessageItem item;
	private Context context;
	private MessageItem message;

	public ResendTextClickListener(TextMessageItem item, Context context,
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

			// The dialog listener keeps this listener, which is how it reaches the text item to
			// resend.
			dialog.setListener(new ResendTextDialogListener(this));

			dialog.setTitleText(context.getString(R.string.title_resend));
			dialog.setMessage(context.getString(R.string.message_resend));
			dlg = dialog;
		}

		if (dlg != null)
			dlg.show();
	}

}
