/*
 * Receives rename results: code 0 closes the progress dialog and finishes the screen, and code 1
 * closes it and shows the posted text instead; other codes are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class RenameHandler extends Handler {

    final IpcRename activity;

    RenameHandler(final IpcRename a) {
        this.activity = a;
    }

    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            case 1:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
        }
    }
}
