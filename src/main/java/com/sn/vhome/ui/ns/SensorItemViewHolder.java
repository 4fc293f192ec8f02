/*
 * Caches one sensor row's views: an icon, a name, and two optional value slots, each a layout
 * holding an icon and a text.
 */
package com.sn.vhome.ui.ns;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SensorItemViewHolder {
	ImageView icon;
	TextView nameText;
	LinearLayout valueLayout1;
	ImageView valueIcon1;
	TextView valueText1;
	LinearLayout valueLayout2;
	ImageView valueIcon2;
	TextView valueText2;
}
