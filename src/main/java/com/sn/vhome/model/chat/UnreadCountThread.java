/*
 * Sums unread counts across all conversations in the background and publishes the result through
 * DeviceInfoHub.
 */
package com.sn.vhome.model.chat;

import java.util.ArrayList;

import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.TextRange;
import com.sn.vhome.service.callback.DeviceInfoHub;

class UnreadCountThread extends Thread {
    
    final AvatarCache avatarCache;
    
    UnreadCountThread(AvatarCache cache) {
        avatarCache = cache;
    }

    @Override
    public void run() {
        TextRange range = new TextRange();
        ConversationDao dao = new ConversationDao(avatarCache.context);
        ArrayList<TextRange> ranges = dao.getUnreadCount(null);
        // A null result is reported as state text instead of a count; otherwise both TextRange
        // fields are summed over all rows, e.g. (2,5) and (1,3) give (3,8), and the sum goes to
        // notifyDeviceStatus.
        if (ranges == null) {
            DeviceInfoHub.getInstance().notifyStateText("get new chats count failure.");
        } else {
            for (TextRange each : ranges) {
                range.startIndex += each.startIndex;
                range.endIndex += each.endIndex;
            }
            DeviceInfoHub.getInstance().notifyDeviceStatus(range);
        }
    }
    
}
