/*
 * Holds a reactor row's views, found once by ReactorListAdapter.bindHolderViews and reused on
 * later binds.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReactorViewHolder {
	LinearLayout bodyLayout;
	ImageView upButton;
	ImageView downButton;
	ImageView editButton;
	ImageView deleteButton;
	TextView topText;
	TextView leftText;
	TextView rightText;
}
