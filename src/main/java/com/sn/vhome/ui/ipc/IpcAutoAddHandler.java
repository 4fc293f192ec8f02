/*
 * Relays auto-add messages to the activity. Message 252 carries progress in arg1 and is applied
 * only while adding is true. Messages 253 and 255 both end the add with finishAdding(false).
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class IpcAutoAddHandler extends Handler {
    final IpcAutoAdd autoAddActivity;

    IpcAutoAddHandler(IpcAutoAdd add) {
        this.autoAddActivity = add;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 252:
                // Progress that arrives after adding has ended is dropped.
                if(this.autoAddActivity.adding) {
                    int progress = msg.arg1;
                    this.autoAddActivity.updateProgress(progress);
                }
                break;
            case 253:
                this.autoAddActivity.finishAdding(false);
                break;
            case 255:
                this.autoAddActivity.finishAdding(false);
                break;
        }

    }
}
