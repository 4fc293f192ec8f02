/*
 * Main-thread handler for the add-floor screen. Message 254 carries error text in obj that is
 * toasted, and 255 means the floor was saved and closes the screen. Both dismiss the progress
 * dialog first, and any other code is ignored.
 */
package com.sn.vhome.ui.room2;

import android.os.Handler;
import android.os.Message;

class AddFloorHandler extends Handler {
    final Room2AddFloor activity;

    AddFloorHandler(Room2AddFloor room2AddFloor) {
        this.activity = room2AddFloor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 254:
                //请求错误
                activity.dismissProgressDialog();
                // obj is cast to String, so the sender must put the message text there.
                activity.showToastText((String) msg.obj);
                break;
            case 255:
                //请求成功
                activity.dismissProgressDialog();
                // Closing the screen is the only success feedback; no toast is shown.
                activity.finish();
                break;
        }
    }
}
