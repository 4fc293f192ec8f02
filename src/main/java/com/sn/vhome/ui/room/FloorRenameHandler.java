/*
 * Routes results back into the FloorRename screen: both codes close the progress dialog, then 254
 * shows msg.obj as a toast and 255 closes the screen.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

class FloorRenameHandler extends Handler{

	final FloorRename mRename;
	
	FloorRenameHandler(FloorRename context){
		this.mRename = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 254: // 显示提示信息
			mRename.dismissProgressDialog();
			mRename.showToastText((String)msg.obj);
			break;
		case 255:
			mRename.dismissProgressDialog();
			mRename.finish();
			break;
		}
	}

}
