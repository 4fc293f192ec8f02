/*
 * Closes the RoomRename progress dialog on message 255 or 254. Code 255 also closes the activity,
 * and code 254 shows the message text as a toast.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

class RenameHandler extends Handler {
    final RoomRename activity;

    RenameHandler(RoomRename roomRename) {
        activity = roomRename;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 255:
                activity.dismissProgressDialog();
                activity.finish();
                return;
            // Falls out of the switch into the shared dismiss-and-toast code; any other code is
            // ignored.
            case 254:
        }
        activity.dismissProgressDialog();
        activity.showToastText((String) msg.obj);
    }
}
