/*
 * Plain holder for a row's top and bottom views, name text and icon.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SubKeyViewHolder2 {

	View topView;
	View bottomView;
	TextView nameView;
	ImageView iconView;

}
