/*
 * Holds one row's child views so a recycled row skips repeated findViewById lookups.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	View leftView;
	View contentView;
	ImageView image;
	TextView nameView;
	TextView locationView;
	TextView eyeCountView;
	TextView stateView;
}
