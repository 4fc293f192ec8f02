/*
 * Holds the views of one home list row. GwHomeListAdapter.initViews fills them once, and bindItem
 * then rebinds them for each position.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 底层之家视图标签
 * 
 * @Title GwHomeListAdapter.java
 */
class ItemViewHolder2 {

	View itemAdd;
	View devLayout;

	View layout;
	View stateLayout;
	TextView nameText;
	TextView descText;
	ImageView image;

	ImageView recordAnim;
	CheckBox onlineWlan;
	CheckBox onlineWan;

	CheckBox viewCheck;
	CheckBox recordCheck;
}
