/*
 * Holds the child views of a sent-audio row, including the progress bar that
 * AudioMessage.buildToView toggles from the message state.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class AudioToViewHolder{
	TextView time;
	ImageView image;
	CircleImageView avatar;
	TextView seconds;
	ImageView state;
	ProgressBar progress;
	LinearLayout layout;
}
