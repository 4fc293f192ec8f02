/*
 * Handles the reply to a set-video-quality request, with 0 for success and 1 for failure. Both
 * drop the progress dialog and close the picker 300 ms later; failure also shows msg.obj as a
 * toast.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class VideoSettingsHandler extends Handler {
	final DialogIpcSetVideo videoDialog;
	
	VideoSettingsHandler(DialogIpcSetVideo videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 请求设置视频分辨率-回调-成功
		case 0: {
			videoDialog.dismissProgressDialog();
			// 100L * 3 gives 300 ms, the same pause the sensitivity and volume handlers use.
			videoDialog.handler.postDelayed(new VideoFinishFirst(this), 100L * 3);
			return;
		}
		// 请求设置视频分辨率-回调-失败
		case 1: {
			videoDialog.dismissProgressDialog();
			videoDialog.showToastText((String)msg.obj);
			videoDialog.handler.postDelayed(new VideoFinishSecond(this), 100L * 3);
			return;
		}
		}
	}
}
