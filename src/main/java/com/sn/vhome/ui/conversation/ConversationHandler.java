/*
 * Applies conversation-list and unread-count updates to the Conversation screen on the handler's
 * thread. What 0 carries a list of Notification2 that replaces the screen's list and refreshes the
 * adapter and empty view; it then opens a pending conversation once, if that conversation's id is
 * found. What 2 carries a string in obj and a count in arg1, which go to setUnreadCount.
 */
package com.sn.vhome.ui.conversation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.Notification2;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

/**
 * Handles conversation list and unread count updates.
 */
class ConversationHandler extends Handler {

    final Conversation conversation;

    ConversationHandler(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                //更新会话列表时使用
                List<Notification2> conversations = (List<Notification2>) msg.obj;
                // The entries are copied into the screen's own list instead of keeping the
                // sender's list.
                this.conversation.conversations.clear();
                this.conversation.conversations.addAll(conversations);
                this.conversation.adapter.setConversations(this.conversation.conversations);
                if (this.conversation.adapter.getCount() > 0) {
                    this.conversation.emptyView.setVisibility(View.GONE);
                } else {
                    this.conversation.emptyView.setVisibility(View.VISIBLE);
                }
                // conversationId is a one-shot request: it is cleared whether or not a match was
                // found, so later list updates never reopen it.
                if (this.conversation.conversationId != null) {
                    int position = -1;
                    for (int j = 0; j < conversations.size(); j++) {
                        // Example: with pending id "c2" and items c1, c2, c3, the position becomes
                        // 1.
                        if (StringUtils.equalsNullSafe(this.conversation.conversationId, conversations.get(j).id)) {
                            position = j;
                            break;
                        }
                    }
                    if(position != -1){
                        this.conversation.openConversation(position);
                    }
                    this.conversation.conversationId = null;
                }
                break;
            case 2:
                //更新未读消息数量
                String content = null;
                int count = 0;
                // A null obj is ignored and leaves the shown count unchanged.
                if (msg.obj != null) {
                    content = (String) msg.obj;
                    count = msg.arg1;
                    this.conversation.setUnreadCount(content, count);
                }
                break;
        }
    }
}
