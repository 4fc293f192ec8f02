/*
 * Closes the video menu dialog when message 255 arrives. Every message is first passed to the base
 * Handler, and all other codes are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

class VideoMenuHandler extends Handler {
    final DialogMediaVideoMenu menuDialog;

    VideoMenuHandler(DialogMediaVideoMenu menu) {
        this.menuDialog = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 255:
                this.menuDialog.finish();
                return;
            default:
        }
    }
}
