/*
 * Same fields as MaskedAvatarHolder; because it is a separate class, an instanceof test on a view
 * tag tells the two apart.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.imageview.MaskImage;

class MaskedAvatarHolderAlt {
	TextView timeView;
	TextView contentView;
	ProgressBar progress;
	ImageView stateIcon;
	MaskImage avatarMask;
	CircleImageView avatar;
}
