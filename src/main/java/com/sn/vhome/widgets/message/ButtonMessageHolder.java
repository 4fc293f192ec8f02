/*
 * View references of one button message row, kept in the row's tag so a reused row skips the
 * findViewById lookups.
 */
package com.sn.vhome.widgets.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class ButtonMessageHolder {
	TextView timeView;
	TextView contentView;
	Button button1;
	Button button2;
	View divider;

	CircleImageView avatar;

	TextView nameView;
}
