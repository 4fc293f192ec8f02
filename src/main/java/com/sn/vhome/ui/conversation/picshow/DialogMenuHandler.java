/*
 * Closes its DialogPictrueMenu on message 255; finish then runs on the looper the handler was
 * built on, whichever thread sent the message. Other codes are ignored.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.os.Handler;
import android.os.Message;

class DialogMenuHandler extends Handler {
    final DialogPictrueMenu menu;
    DialogMenuHandler(DialogPictrueMenu dialogPictrueMenu){
        super();
        this.menu=dialogPictrueMenu;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 255 comes from onDeviceInfo and closes the menu.
            case 255:
                menu.finish();
                break;
        }
    }
}
