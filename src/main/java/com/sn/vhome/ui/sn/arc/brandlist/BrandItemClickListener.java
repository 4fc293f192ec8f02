/*
 * Click listener bound to one brand row. It keeps that row's position and passes it to the
 * adapter's itemClickListener, doing nothing when none is set. The tag it passes is always null.
 */
package com.sn.vhome.ui.sn.arc.brandlist;

import android.view.View;

/**
 * @ClassName: BrandItemClickListener
 * Usage: 品牌列表项点击，转发给适配器的点击回调
 */
class BrandItemClickListener implements View.OnClickListener {
	final BrandListAdapter adapter;

	final int position;

	BrandItemClickListener(BrandListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, position, null);
		}
	}
}
