/*
 * Routes results back into the AddFloor screen: both codes close the progress dialog, then 254
 * shows msg.obj as a toast and 255 closes the screen.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

class AddFloorHandler extends Handler {

	final AddFloor addFloor;

	AddFloorHandler(AddFloor addFloor) {
		this.addFloor = addFloor;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 254: // 显示提示信息
			addFloor.dismissProgressDialog();
			addFloor.showToastText((String) msg.obj);
			break;
		case 255:
			addFloor.dismissProgressDialog();
			addFloor.finish();
			break;
		}
	}
}
