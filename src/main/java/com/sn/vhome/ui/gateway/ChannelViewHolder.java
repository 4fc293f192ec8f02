/*
 * Holds a channel row's looked-up views so recycled rows skip findViewById.
 */
package com.sn.vhome.ui.gateway;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
	TextView descView;
	ImageView checkView;
	ImageView[] levelViews;
	TextView tagView;
}
