/*
 * Holds package-visible references to the views of one conversation row: message, time, nickname,
 * unread count, avatar, draft icon and row layout.
 */
package com.sn.vhome.ui.conversation;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class ConversationHolder {
	
	TextView msgText;
	
	TextView timeText;
	
	TextView nicknameText;
	
	TextView unreadText;
	
	CircleImageView avatarImage;
	
	LinearLayout itemLayout;
	
	ImageView draftImage;

}
