/*
 * Handles the reply to a set-volume request from DialogIpcSetVolume, with 255 for success and 254
 * for failure. Both close the progress dialog and post a finish 300 ms later; failure first shows
 * the text in msg.obj.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class VolumeDialogHandler extends Handler {
	final DialogIpcSetVolume volumeDialog;
	
	VolumeDialogHandler(DialogIpcSetVolume volumeDialog) {
		this.volumeDialog = volumeDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 请求设置音量-回调-成功
		case 255:
			volumeDialog.dismissProgressDialog();
			volumeDialog.handler.postDelayed(new VolumeFinishFirst(this), 100L * 3);
			break;
		// 请求设置音量-回调-失败
		case 254:
			volumeDialog.dismissProgressDialog();
			// msg.obj is cast to String for the toast, so failure messages must carry their text
			// there.
			volumeDialog.showToastText((String)msg.obj);
			volumeDialog.handler.postDelayed(new VolumeFinishSecond(this), 100L * 3);
			break;
		}
	}
}
