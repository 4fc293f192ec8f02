/*
 * Holds a received-file row's child views and is stored as the row's tag, so
 * FileMessage.buildFromFileView can rebind a recycled row without new lookups.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class FromFileViewHolder {
	TextView sendName;
	TextView name = null;
	ImageView icon = null;
	TextView time = null;
	CircleImageView avatar = null;
	TextView size = null;
	TextView status = null;
	LinearLayout body = null;
}
