/*
 * Holds a grid cell's views so getView can reuse them without repeated lookups.
 */
package com.sn.vhome.ui.conversation;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView nameView;
	ImageView avatarView;
	ImageView adminView;
	ImageView deleteView;
}
