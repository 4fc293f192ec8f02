/*
 * Holds the row layout and label views that BrandListAdapter.initHolder finds for one brand list
 * item, together with the adapter that created it.
 */
package com.sn.vhome.ui.sn.arc.brandlist;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @ClassName: ViewHolder
 * Usage: 品牌列表项的控件缓存
 */
class ViewHolder {
	final BrandListAdapter adapter;
	LinearLayout layout;
	TextView label;

	ViewHolder(BrandListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
