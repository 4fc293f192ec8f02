/*
 * Caches the views of one pager page so that binding skips repeated findViewById lookups.
 */
package com.sn.vhome.ui.sw;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class PagerViewHolder {
	CircleImageView imageView;
	ImageView searchIcon;
	TextView nameView;
	Button actionButton;
}
