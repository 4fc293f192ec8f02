/*
 * View references for a message row with time, content, a progress bar, a state icon and a
 * circular avatar with a mask image.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.imageview.MaskImage;

class MaskedAvatarHolder {
	TextView timeView;
	TextView contentView;
	ProgressBar progress;
	ImageView stateIcon;
	MaskImage avatarMask;
	CircleImageView avatar;
}
