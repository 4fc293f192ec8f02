/*
 * Applies SensorBaseActivity's posted messages on the handler's thread and logs each one. Message
 * 255 applies a polled record unless a progress dialog is showing, 253 applies a changed value and
 * refreshes the data, 254 renames the device, and 252 toasts an event result. Other codes go to
 * handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.utils.Logger;

class SensorBaseHandler extends Handler {
    final SensorBaseActivity activity;

    SensorBaseHandler(SensorBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(activity.getClassName(), msg.toString());
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                activity.handleCommonMessage(msg);
                break;
            case 252:
                // Clearing lastValue lets sendValue send the same string again after the event.
                activity.lastValue = null;
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 253:
                activity.dismissProgressDialog();
                if (msg.obj != null) {
                    String val = (String) msg.obj;
                    // Applied with isUpdate false, so only backups, flags and power change; the
                    // working brightness, temperature and colour keep what the screen last set.
                    activity.applyValues(val, false);
                    activity.refreshData();
                }
                break;
            case 255:
                // A polled record is skipped while a progress dialog is up. Otherwise its string
                // also resets the working values and the dialog is rebuilt.
                if (!activity.isProgressShowing() && msg.obj != null) {
                    NeSubDeviceRecord rcd = (NeSubDeviceRecord) msg.obj;
                    String val = rcd.getValue();
                    activity.applyValues(val, true);
                    activity.createDialog();
                }
                break;
            case 254:
                // Only String payloads are handled here.
                if (msg.obj != null && msg.obj instanceof String) {
                    String s = (String) msg.obj;
                    activity.deviceName = s;
                    if (activity.subDeviceRecord != null) {
                        activity.subDeviceRecord.setName(activity.deviceName);
                    }
                    activity.refreshTitle();
                }
                break;
        }
    }
}
