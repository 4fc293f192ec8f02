/*
 * Caches the views of one device row so that getView skips repeated findViewById lookups.
 */
package com.sn.vhome.ui.sw;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwListViewHolder {
	TextView idView;
	TextView nameView;
	ImageView icon;
	CheckBox onlineCheck;
	TextView ipView;
	LinearLayout container;
}
