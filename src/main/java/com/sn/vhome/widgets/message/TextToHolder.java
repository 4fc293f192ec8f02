/*
 * View references of a sent text row, including the send progress bar and the state icon.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class TextToHolder {
	TextView timeView;
	TextView content;
	ProgressBar progress;
	ImageView stateIcon;
	CircleImageView avatar;
}
