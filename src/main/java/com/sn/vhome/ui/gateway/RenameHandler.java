/*
 * Handles rename results for GWRename. Code 0 dismisses the progress dialog and closes the screen,
 * code 1 dismisses it and shows the error text carried in obj, and any other code is ignored.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

class RenameHandler extends Handler {
    final GWRename activity;

    RenameHandler(GWRename gwrename) {
        activity = gwrename;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 0:
            activity.dismissProgressDialog();
            activity.finish();
            break;
        case 1:
            activity.dismissProgressDialog();
            String s = (String)message.obj;
            activity.showToastText(s);
            break;
            default:
                // do nothing
                break;
        }
    }
}
