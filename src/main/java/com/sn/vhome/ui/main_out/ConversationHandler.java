/*
 * Applies conversation updates to the list fragment on the looper of the thread that constructed
 * the handler. Message what 0 carries a whole list that replaces the contents of the fragment's
 * backing list and switches the empty view. Message what 2 carries a conversation id in obj and an
 * unread count in arg1 for a single row.
 */
package com.sn.vhome.ui.main_out;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ConversationHandler extends Handler {
    final ConversationListFragment fragment;

    ConversationHandler(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                List list = (List) message.obj;
                // The list is refilled in place, so the adapter keeps pointing at the same object.
                this.fragment.conversations.clear();
                this.fragment.conversations.addAll(list);
                this.fragment.adapter.setConversations(this.fragment.conversations);
                // The empty view is shown only when the adapter reports no rows after the refresh.
                if (this.fragment.adapter.getCount() > 0) {
                    this.fragment.emptyView.setVisibility(View.GONE);
                    break;
                }
                this.fragment.emptyView.setVisibility(View.VISIBLE);
                break;
            }
            case 2:
                // A message with a null id is ignored; arg1 is passed on unchanged as the new
                // unread count.
                if (message.obj != null) {
                    String uid = (String) message.obj;
                    int val = message.arg1;
                    this.fragment.updateUnreadCount(uid, val);
                }
                break;
            default:
                break;
        }
    }
}
