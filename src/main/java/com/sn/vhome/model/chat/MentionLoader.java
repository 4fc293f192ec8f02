/*
 * Reads mentioned rosters from ChatDatabase, marks mentions read, then publishes the list and
 * starts an unread recount.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.model.ImageItem;
import com.sn.vhome.service.callback.UiEventDispatcher;

import java.util.List;

class MentionLoader extends Thread{

    final ChatMessageManager manager;
    
    MentionLoader(ChatMessageManager aManager) {
        manager = aManager;
    }
    
    @Override
    public void run() {
        ChatDatabase db = new ChatDatabase(manager.context);
        try {
            List<ImageItem> list = db.getMentionedRosters();
            db.updateMentionRead(1, 1);
            UiEventDispatcher.getInstance().notifyMentions(list);
            AvatarCache.getInstance(manager.context).notifyUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
            UiEventDispatcher.getInstance().notifyMentions(null);
        }
    }
}
