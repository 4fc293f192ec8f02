/*
 * Passes the Boolean from a what=1 message to FileHelper.setLocal; other message codes, and what=1
 * messages with a null obj, are ignored.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;

class FileHelperHandler extends Handler {
    final FileHelper helper;

    FileHelperHandler(FileHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj must be a Boolean here, or the cast throws ClassCastException.
                if (msg.obj != null)
                    this.helper.setLocal((Boolean) msg.obj);
                break;
        }
    }
}
