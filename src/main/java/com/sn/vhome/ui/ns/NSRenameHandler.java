/*
 * Handles rename results on the handler's thread: code 0 closes the progress dialog, stores the
 * new nick from msg.obj through the service when both are present, and finishes the screen; code 1
 * closes the dialog and shows the error text.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

class NSRenameHandler extends Handler {
    final NSRename activity;

    NSRenameHandler(NSRename activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.dismissProgressDialog();
                if (msg.obj != null && activity.nexusService != null) {
                    activity.nexusService.updateDeviceNick(activity.deviceId, activity.deviceJid,(String) msg.obj);
                }
                activity.finish();
                break;
            case 1:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
        }
    }
}
