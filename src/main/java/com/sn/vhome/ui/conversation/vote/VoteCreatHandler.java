/*
 * Ends the create flow from messages on the main thread. What 2 hides the progress dialog and
 * closes the screen; what 3 hides it and shows the error text carried in obj.
 */
package com.sn.vhome.ui.conversation.vote;

import android.os.Handler;
import android.os.Message;

class VoteCreatHandler extends Handler {

	final VoteCreat activity;

	VoteCreatHandler(VoteCreat voteCreat){
		this.activity = voteCreat;
	}
		
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.hideProgress();
			activity.finish();
			break;
		case 3:
			activity.hideProgress();
			activity.showError((String) msg.obj);
			break;
		default:
			break;
		}
	}

}
