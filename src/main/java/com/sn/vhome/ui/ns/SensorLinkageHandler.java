/*
 * Turns SensorLinkageActivity's six result codes into UI on the handler thread, closing the
 * progress dialog in each case. Started, connection-info and read-loaded codes then toast success
 * and finish the screen. Done, connection-result and read-result codes only show the text they
 * carry. Any other code goes to the subclass's onExtraMessage.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class SensorLinkageHandler extends Handler {
    final SensorLinkageActivity activity;

    SensorLinkageHandler(SensorLinkageActivity sensorLinkageActivity) {
    	this.activity = sensorLinkageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A started task for this linkage is shown as a delete success and closes the screen.
            case SensorLinkageActivity.MSG_RECEIVE_TASK_STARTED:
                activity.dismissProgressDialog();
                activity.showToast(R.string.delete_success);
                activity.finish();
                break;

            case SensorLinkageActivity.MSG_RECEIVE_TASK_DONE:
            	activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;

            case SensorLinkageActivity.MSG_RECEIVE_CONNECTION_RESULT:
            	activity.dismissProgressDialog();
            	activity.showToastText((String) msg.obj);
                break;
            case SensorLinkageActivity.MSG_RECEIVE_CONNECTION_INFO:
            	// Connection info for this device and mac is treated as the linkage having been
            	// added.
            	activity.dismissProgressDialog();
                activity.showToast(R.string.add_success);
                activity.finish();
                break;

            case SensorLinkageActivity.MSG_RECEIVE_READ_RESULT:
            	activity.dismissProgressDialog();
            	activity.showToastText((String) msg.obj);
                break;
            case SensorLinkageActivity.MSG_RECEIVE_READ_LOADED:
            	// A loaded read for this device and scene is treated as a completed modify.
            	activity.dismissProgressDialog();
                activity.showToast(R.string.modify_success);
                activity.finish();
                break;

            default:
            	activity.onExtraMessage(msg);
                break;
        }
    }
}
