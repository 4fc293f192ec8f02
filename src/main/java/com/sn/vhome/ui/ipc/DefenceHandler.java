/*
 * Handler for a DialogIpcSetDefence. On what 1 it dismisses the progress dialog, toasts
 * message.obj as a String and posts FinishActivityRunnable after 300 ms. On what 0 it dismisses
 * the dialog and posts DefenceFinishRunnable after 300 ms.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class DefenceHandler
extends Handler {
    final DialogIpcSetDefence activity;

    DefenceHandler(DialogIpcSetDefence dialogIpcSetDefence) {
        this.activity = dialogIpcSetDefence;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default: {
                return;
            }
            case 1: {
                this.activity.dismissProgressDialog();
                this.activity.showToastText((String)message.obj);
                this.activity.handler.postDelayed(new FinishActivityRunnable(this), 300L);
                return;
            }
            // Case 0 falls out of the switch into the shared code below.
            case 0: 
        }
        this.activity.dismissProgressDialog();
        this.activity.handler.postDelayed(new DefenceFinishRunnable(this), 300L);
    }
}
