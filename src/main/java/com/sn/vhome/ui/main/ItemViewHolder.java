/*
 * Caches the views of one grid cell, filled by SubDeviceGridAdapter.findViews and reused by
 * bindItem.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Item view holder.
 * 
 */
class ItemViewHolder {
	TextView nameView;

	TextView descView;

	ImageView iconView;

	View itemLayout;

	/**
	 * 底部横线
	 */
	View bottomLine;
	/**
	 * 右侧竖线
	 */
	View rightLine;

}
