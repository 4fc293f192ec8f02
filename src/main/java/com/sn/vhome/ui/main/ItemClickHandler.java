/*
 * Forwards a tap on one grid cell to the adapter's listener, with the item object bound to that
 * cell.
 */
package com.sn.vhome.ui.main;

import android.view.View;

/**
 * 设备列表项的单击事件
 * 
 */
class ItemClickHandler implements View.OnClickListener {
	final SubDeviceGridAdapter adapter;

	final Object item;

	ItemClickHandler(SubDeviceGridAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The position passed is the adapter's single shared value from setPosition, not this
			// cell's index; a null listener means taps are ignored.
			adapter.listener.onItemSelected(v, adapter.position, this.item);
		}
	}

}
