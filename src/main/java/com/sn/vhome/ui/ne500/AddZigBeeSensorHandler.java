/*
 * Runs the add-sensor screen from messages posted to its handler. A start message shows the
 * waiting state and arms a timeout. Success, failure, timeout and error messages each clear the
 * waiting state and tell the user. On success, with a known network, it can open the rename screen
 * for the new sub-device before it closes the add screen.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

class AddZigBeeSensorHandler extends Handler {


	final AddZigBeeSensor sensor;

	AddZigBeeSensorHandler(AddZigBeeSensor sensor) {
		super();
        this.sensor = sensor;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 8193: {// show the waiting state and arm the timeout
			sensor.dismissProgressDialog();
			sensor.showLoadingState(true);
			// 60000 ms is 60 s. Success (8195) and failure (8196) both remove this message, so the
			// timeout toast appears only when neither arrives first.
			sensor.handler.sendEmptyMessageDelayed(
					8197, 60000);
		}
			break;
		case 8195: {
			sensor.handler.removeMessages(8197);
			sensor.dismissProgressDialog();
			sensor.showLoadingState(false);
			sensor.showToast(R.string.add_success);
			// The rename screen opens only when nid, the code in msg.obj and the subDid extra are
			// all non-null; finish() runs either way.
			if (sensor.nid != null) {
				String code = (String) msg.obj;
				String subDid = null;
				if (msg.getData() != null
						&& msg.getData().containsKey(IntentKey.subDid.getKey5())) {
					subDid = msg.getData().getString(IntentKey.subDid.getKey5());
					if (code != null && subDid != null) {
						Intent intent = new Intent(sensor, Ne500SensorRename.class);
						intent.putExtra(IntentKey.code.getKey5(), code);
						intent.putExtra(IntentKey.nid.getKey5(), sensor.nid);
						intent.putExtra(IntentKey.did.getKey5(), sensor.did);
						intent.putExtra(IntentKey.subDid.getKey5(), subDid);
						sensor.startActivity(intent);
					}
				}
			}

			sensor.finish();
		}
			break;
		case 8196: {
			sensor.handler.removeMessages(8197);
			sensor.dismissProgressDialog();
			sensor.showLoadingState(false);
			// The failure text is shown only when msg.obj is a String; otherwise the waiting state
			// just ends without a toast.
			if (msg.obj != null && msg.obj instanceof String) {
				sensor.showToastText(String.valueOf(msg.obj));
			}
		}
			break;
		case 8197: {
			sensor.showLoadingState(false);
			sensor.showToast(R.string.add_timeout);
		}
			break;
		// 131106 clears the progress and loading state but leaves any pending 8197 timeout in the
		// queue.
		case 131106: {
			sensor.dismissProgressDialog();
			sensor.showLoadingState(false);
			if (msg.obj != null && msg.obj instanceof String) {
				sensor.showToastText(String.valueOf(msg.obj));
			}
		}
			break;
		}

	}
}
