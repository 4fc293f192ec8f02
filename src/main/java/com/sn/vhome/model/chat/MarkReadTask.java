/*
 * Runs at background thread priority and marks messages of one conversation as read by passing 1
 * and the given flag to ChatDatabase.updateReadByConversation.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.service.callback.UiEventDispatcher;

class MarkReadTask implements Runnable{

    final ChatMessageManager manager;
    final String conversation;
    final int readFlag;
    
    MarkReadTask(ChatMessageManager amanager, String chatWith, int flag) {
        manager = amanager;
        conversation = chatWith;
        readFlag = flag;
    }

    @Override
    public void run() {
        int priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
        android.os.Process.setThreadPriority(priority);

        ChatDatabase db = new ChatDatabase(manager.context);
        try {
            db.updateReadByConversation(this.conversation, 1, this.readFlag);
        } catch (Exception e) {
            UiEventDispatcher.getInstance().notifyError(this.conversation, e.toString());
        }
        AvatarCache cache = AvatarCache.getInstance(manager.context);
        cache.notifyUnreadCount();
        cache.refreshConversations();
    }
    
}
