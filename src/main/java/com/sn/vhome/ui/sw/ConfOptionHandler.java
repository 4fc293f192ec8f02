/*
 * Applies messages posted to SwConfOption's handler on the looper of the thread that created it,
 * copying results into the parent's fields and refreshing its views. msg.what selects the work: 0
 * sets the nick, 1 applies device info, 3 closes the screen, 4 and 9 show the text in obj, 8
 * confirms a sent request and 10 clears the new-version state.
 */
package com.sn.vhome.ui.sw;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.HasNewVersionState;

class ConfOptionHandler extends Handler {
	
	final SwConfOption parent;
	ConfOptionHandler(SwConfOption SwConfOption) {
		this.parent = SwConfOption;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            parent.setNick((String) msg.obj);
            break;
        case 1:
            DeviceInfo2 device = (DeviceInfo2) msg.obj;
            // A null field in the device info leaves the parent's earlier value in place. A
            // non-null hasNewVersion replaces the version state, hubType and update message
            // together.
            if (device != null) {
                if (device.getSoftwareVersion() != null) {
                    parent.version = device.getSoftwareVersion();
                }
                if (device.getHasNewVersion() != null) {
                    parent.versionState = device.getHasNewVersion();
                    parent.hubType = device.getNewVersion();
                    parent.updateMessage = device.getNewDescription();
                }
                // updateVersionView runs even when no version field changed, so the view is
                // redrawn from whatever the parent already holds.
                parent.updateVersionView();
                if (device.getDeviceTypeName() != null) {
                    parent.mode = device.getDeviceTypeName();
                }
                parent.updateModeView();
            }
            break;
        case 3:
            parent.dismissProgressDialog();
            parent.finish();
            break;
        case 4:
            parent.dismissProgressDialog();
            parent.showToastText((String) msg.obj);
            break;
        case 8:
            parent.dismissProgressDialog();
            parent.showToast(R.string.send_request_success);
            break;
        case 9:
            parent.dismissProgressDialog();
            parent.showToastText((String) msg.obj);
            break;
        case 10:
            // Only the state is reset to none; the stored version, hubType and message stay as
            // they were.
            parent.versionState = HasNewVersionState.none;
            parent.updateVersionView();
            break;
        default:
            break;
        }
    }
	
}
