/*
 * Holds the view references of one NE500 home row. The adapter's bindViewHolder fills it once, and
 * later binds reuse it to set texts, icons and visibility.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NE500HomeViewHolder {

	View addButton;
	View itemLayout;
	View devLayout;
	View stateLayout;
	TextView nameText;
	TextView descText;
	ImageView iconImage;
	ImageView powerImage;
	CheckBox onlineCheck;
	
    LinearLayout applianceLayout;
	
}
