/*
 * Handles RCRename's alarm acks on the handler's thread. Both acks dismiss the progress dialog; a
 * group ack then finishes the screen, and a description ack shows obj as toast text.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class RenameHandler extends Handler {
	static final int MSG_SETALARMGROUP_ACK = 0;
	static final int MSG_SETALARMDESC_ACK = 1;
	final RCRename owner;

	RenameHandler(final RCRename owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SETALARMGROUP_ACK:
			owner.dismissProgressDialog();
			owner.finish();
			break;
		case MSG_SETALARMDESC_ACK:
			owner.dismissProgressDialog();
			owner.showToastText((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
