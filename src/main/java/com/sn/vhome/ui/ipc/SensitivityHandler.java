/*
 * Receives replies to the sensitivity request. Success (255) and failure (254) both drop the
 * progress dialog and close the dialog 300 ms later. Failure also shows the text carried in
 * msg.obj.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class SensitivityHandler extends Handler {
	final DialogIpcSetSensitivity sensitivityDialog;
	
	SensitivityHandler(DialogIpcSetSensitivity sensitivityDialog) {
		this.sensitivityDialog = sensitivityDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 发送设置敏感度请求-回调-成功
		case 255:
			sensitivityDialog.dismissProgressDialog();
			// The delayed finish is posted on the dialog's handler field, not directly on this
			// instance.
			sensitivityDialog.handler.postDelayed(new SensitivityFinishFirst(
					this), 300L);
			break;
		
		// 发送设置敏感度请求-回调-失败
		case 254:
			sensitivityDialog.dismissProgressDialog();
			sensitivityDialog.showToastText((String) msg.obj);
			sensitivityDialog.handler.postDelayed(new SensitivityFinishSecond(
					this), 300L);
			break;
		}
	}
}
