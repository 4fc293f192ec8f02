/*
 * Moves camera failure reports from whichever thread calls startCameraFail to the main thread.
 * There they reach the service callback as a CAMERA error carrying the result code.
 */
package org.telnevio.vsip.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.service.impl.VsipSipService;

/**
 * Reports media events to the application's callback on the main thread.
 */
class MediaCallBackHandler extends Handler {
	static final int MSG_START_CAMERA_FAIL = 1;

	MediaCallBackHandler() {
		// Bound to the main looper, so handleMessage always runs there, whatever thread created
		// the handler.
		super(Looper.getMainLooper());
	}

	void startCameraFail(int result) {
		// The result code travels in arg1 and is read back in handleMessage.
		obtainMessage(MSG_START_CAMERA_FAIL, result, 0).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// The message is dropped when no callback is registered.
		if (msg.what == MSG_START_CAMERA_FAIL && VsipSipService.MyCallback != null) {
			VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(VsipErrorMsgEventTypes.CAMERA, msg.arg1));
		}
	}
}
