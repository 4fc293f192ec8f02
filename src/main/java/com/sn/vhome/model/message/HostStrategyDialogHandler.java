/*
 * Answers a grant prompt. When the dialog's right button is confirmed, the view that opened the
 * dialog decides the answer: btn1 sends GrantResult.notAllow and btn2 sends GrantResult.allow
 * through XmppManager. The stored nid, action type, did and identity are sent along with the rank
 * of the DisposeClickListener's message. Every callback dismisses the dialog; the left button,
 * cancel and check changes send nothing.
 */
package com.sn.vhome.model.message;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantIdentity;
import com.sn.vhome.xml.GrantResult;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.widgets.PromptListener;

class HostStrategyDialogHandler implements PromptListener {
	private final DisposeClickListener clickListener;
	private final View view;
	private final String nId;
	private final ActionType type;
	private final String dId;
	private final GrantIdentity identity;

	HostStrategyDialogHandler(DisposeClickListener disposeClickListener,
			View view, String nId, ActionType type, String dId,
			GrantIdentity identity) {
		this.clickListener = disposeClickListener;
		this.view = view;
		this.nId = nId;
		this.type = type;
		this.dId = dId;
		this.identity = identity;
	}

	@Override
	public void onRightClick(Dialog dialog, Object custom) {
		// A view with any other id sends no decision, but the dialog is still dismissed below.
		if (this.view.getId() == R.id.message_text_btn1) {
			int msgId = XmppManager.getInstance(
					Chatting.instance.getApplicationContext())
					.sendGrantDecision(this.nId, this.type, this.dId,
							GrantResult.notAllow, this.identity,
							this.clickListener.message.rank);
			// Chatting.instance supplies both the application context for XmppManager and the
			// receiver of the returned id, so it must exist here.
			Chatting.instance.handleMessageId(msgId);
		} else if (this.view.getId() == R.id.message_text_btn2) {
			int msgId = XmppManager.getInstance(
					Chatting.instance.getApplicationContext())
					.sendGrantDecision(this.nId, this.type, this.dId,
							GrantResult.allow, this.identity,
							this.clickListener.message.rank);
			Chatting.instance.handleMessageId(msgId);
		}
		dialog.dismiss();
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		dialog.dismiss();
	}

	@Override
	public void onLeftClick(Dialog dialog, Object custom) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object custom) {
		dialog.dismiss();
	}
}
