/*
 * Shows a confirmation dialog asking whether to clear all conversations. The dialog is created
 * once and cached on Conversation.loadingDialog together with a ClearAllDialogCallback; its title
 * and message are reset on every click before it is shown.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptDialog;

class ClearAllClickListener implements View.OnClickListener {

	final Conversation conversation;

	ClearAllClickListener(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View v) {
		// Lazy creation keeps a single dialog and listener across clicks.
		if (conversation.loadingDialog == null) {
			conversation.loadingDialog = new PromptDialog(this.conversation, R.style.DefaultDialogStyle);
			conversation.loadingDialog.setListener(new ClearAllDialogCallback(this.conversation));
		}
		conversation.loadingDialog.setTitleText(this.conversation.getApplicationContext().getString(R.string.clear_all_conversation));
		conversation.loadingDialog.setMessage(this.conversation.getApplicationContext().getString(R.string.ask_clear_all_conversation));
		if (conversation.loadingDialog != null) {
			conversation.loadingDialog.show();
		}
	}
}
