/*
 * Holds the child views of a received-audio row; AudioMessage.buildFromView fills a new one on
 * each call and never stores it on the view.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class AudioFromViewHolder{
	TextView time;
	ImageView image;
	CircleImageView avatar;
	TextView seconds;
	ImageView state;
	LinearLayout layout;
	TextView sendName;
}
