/*
 * Handles message codes 1 and 2 alike: the PendingMessage in obj is shown as a chat notification
 * through ChatMessageManager, then AvatarCache refreshes the conversation list and unread count;
 * other codes are ignored.
 */
package com.sn.vhome.model.chat;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {

    final ChatMessageManager manager;
    
    ChatHandler(ChatMessageManager amanager) {
        manager = amanager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
        case 2:
            PendingMessage pending = (PendingMessage) msg.obj;
            this.manager.showChatNotification(pending.jid, pending.message, pending.notify);
            AvatarCache.getInstance(this.manager.context).refreshConversations();
            AvatarCache.getInstance(this.manager.context).notifyUnreadCount();
            break;
        }
    }
    
}
