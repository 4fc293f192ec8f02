/*
 * Caches a vote row's subject, message and avatar views between getView calls.
 */
package com.sn.vhome.ui.conversation.vote;

import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class VoteListHolder {
	TextView subjectText;
	TextView messageText;
	CircleImageView avatarImage;
}
