/*
 * Holds a card's child views; HomePagerAdapter.bindPage stores it as the layout's tag so each
 * child is looked up by id once.
 */
package com.sn.vhome.ui.main_out;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

/**
 * 卡片视图持有者
 *
 */
class HomeCardViewHolder {

	TextView nameView;
	TextView ipView;
	TextView ssidView;
	Button actionButton;
	TextView tagView;
	CircleImageView avatarView;
	LinearLayout tagLayout;
	FrameLayout pageFrame;
}
