/*
 * Main-thread handler for AddWiredDevice2. Message 254 closes the progress dialog and shows
 * msg.obj as an error. Message 255 closes it and leaves the screen.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class WiredDeviceHandler extends Handler {
    final AddWiredDevice2 device;

    WiredDeviceHandler(AddWiredDevice2 wiredDevice) {
        this.device = wiredDevice;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 254:
                this.device.dismissProgressDialog();
                // msg.obj must be a String for a 254 message, or this cast fails.
                this.device.showToastText((String) msg.obj);
                return;
            case 255:
                this.device.dismissProgressDialog();
                // Unlike the IR repeater handler, success closes the screen without a toast.
                this.device.finish();
                return;
            default:
                return;
        }
    }
}
