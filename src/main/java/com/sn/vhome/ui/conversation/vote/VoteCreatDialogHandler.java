/*
 * Opens dialog 1 on the VoteCreat activity when a message with what 0 arrives; other codes are
 * ignored.
 */
package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

class VoteCreatDialogHandler extends Handler {

	final VoteCreat activity;

	VoteCreatDialogHandler(VoteCreat voteCreat){
		this.activity = voteCreat;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showDialog(1);
			break;
		default:
			break;
		}
	}

}
