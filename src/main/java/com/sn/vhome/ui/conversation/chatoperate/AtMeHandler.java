/*
 * Applies a list delivered by message to the owning AtMeMessage: a message with what 0 and a
 * non-null list replaces owner.messages and hands it to the adapter.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.Logger;

import java.util.List;

class AtMeHandler extends Handler {

    final AtMeMessage owner;

    AtMeHandler(AtMeMessage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // Clearing first makes each delivery replace the earlier list instead of
                    // appending to it.
                    owner.messages.clear();
                    owner.messages.addAll((List) msg.obj);
                    owner.adapter.setItems(owner.messages);
                    Logger.debug(owner.getClassName(), "get at me list success.size:" + owner.messages.size());
                }
                break;
            default:
                break;
        }
    }
}
