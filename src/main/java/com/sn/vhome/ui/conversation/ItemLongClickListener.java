/*
 * Opens the message context menu on a long press in the chat list.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.utils.RichTextBuilder;
import com.sn.vhome.widgets.message.MessageItem;

/**
 * @Description Messages listview, item long click listener
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final Chatting chatting;

    ItemLongClickListener(Chatting chatting) {
        this.chatting = chatting;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is not a message, and each later position maps to chatItems at position minus
        // one; for example, position 3 opens the menu for index 2.
        if (position < 1) {
            return false;
        }
        RichTextBuilder.suppressClick = 1;
        chatting.showMessageMenu((MessageItem) chatting.chatItems.get(position - 1));
        return true;
    }
}
