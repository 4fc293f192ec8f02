/*
 * Holds the avatar, type icon, date, nickname and message views of one list row, plus a reference
 * to the MessageListAdapter that made it.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class AvatarViewHolder {

    final MessageListAdapter adapter;

    AvatarViewHolder(MessageListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    CircleImageView avatarView;
    CircleImageView typeIconView;
    TextView dateView;
    TextView nickView;
    TextView messageView;

}
