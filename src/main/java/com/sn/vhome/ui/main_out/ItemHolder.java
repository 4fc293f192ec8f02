/*
 * Holds a DeviceAdapter row's child views, stored as the row's tag so a reused row skips
 * findViewById.
 */
package com.sn.vhome.ui.main_out;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder {
	LinearLayout contentLayout;
	RelativeLayout videoLayout;
	TextView idText;
	TextView nameText;
	TextView tagText;
	ImageView coverImage;
	ImageView playImage;
	CheckBox wlanCheck;
	CheckBox wanCheck;
}
