/*
 * Handles rename results. Code 0 closes the progress dialog and the screen. Code 1 closes the
 * dialog and shows the text carried in obj.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

class PersonRenameHandler extends Handler{
	final PersonRename activity;
	
	PersonRenameHandler(PersonRename activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			activity.finish();
			break;
		case 1:
			activity.dismissProgressDialog();
			activity.showToastText((String) msg.obj);
			break;
		}
	}
}
