/*
 * Handles rename results for Ne500SensorRename. Code 0 closes the progress dialog and the screen.
 * Code 1 closes the dialog and shows obj as a toast text.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

class SensorRenameHandler extends Handler {

	final Ne500SensorRename rename;
	
	SensorRenameHandler(Ne500SensorRename rename) {
		super();
		this.rename = rename;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			rename.dismissProgressDialog();
			rename.finish();
			break;
		case 1:
			rename.dismissProgressDialog();
			rename.showToastText((String)msg.obj);
			break;
		}
	}

}
