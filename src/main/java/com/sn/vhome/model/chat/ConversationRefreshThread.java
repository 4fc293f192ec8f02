/*
 * Loads every conversation from ConversationDao on its own thread and publishes the whole list
 * through DeviceInfoHub. It then reads each conversation's unread chats and publishes one count
 * per conversation id.
 */
package com.sn.vhome.model.chat;

import java.util.ArrayList;

import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.TextRange;
import com.sn.vhome.service.callback.DeviceInfoHub;

class ConversationRefreshThread extends Thread {
    
    final AvatarCache avatarCache;
    
    ConversationRefreshThread(AvatarCache cache) {
        avatarCache = cache;
    }

    @Override
    public void run() {
        ConversationDao cd = new ConversationDao(avatarCache.context);
        ArrayList<Notification2> conversations = cd.getAllConversations();
        DeviceInfoHub.getInstance().notifyDeviceInfos(conversations);
        
        // Iterates over a copy rather than the list already handed to listeners.
        ArrayList<Notification2> temp = new ArrayList<Notification2>();
        temp.addAll(conversations);
        for (Notification2 each : temp) {
            ArrayList<TextRange> ranges = cd.getUnreadChats(each.id, each.conversateType);
            // The count is the endIndex of the first returned range, or 0 when the query returns
            // no rows.
            int count = ranges.size() > 0 ? ranges.get(0).endIndex : 0;
            DeviceInfoHub.getInstance().notifyDeviceValue(each.id, count);
        }
    }
    
}
