/*
 * View references of a received text row, kept as the row's tag.
 */
package com.sn.vhome.widgets.message;

import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class TextFromHolder {
	TextView timeView;
	CircleImageView avatar;
	TextView nameView;
	TextView content;
}
