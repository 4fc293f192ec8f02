/*
 * Holds a card row's child views and is stored as the row's tag, so CardMessage.buildCardView
 * skips the lookups when the row is recycled.
 */
package com.sn.vhome.widgets.message;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class CardViewHolder {
	TextView sendName;
	TextView name = null;
	TextView explain = null;
	CircleImageView picture = null;
	TextView title = null;
	TextView time = null;
	CircleImageView avatar = null;
	TextView button1 = null;
	TextView button2 = null;
	TextView button3 = null;
	LinearLayout cardLayout = null;
}
