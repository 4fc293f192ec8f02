/*
 * Row click listener tied to one position; it passes the tap, the position and its
 * NeSubDeviceRecord to the adapter's itemClickListener, which is read at click time, or ignores
 * the tap if none is set.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

class SubDeviceClickListener implements View.OnClickListener {

	final SubDeviceAdapter adapter;
	final int position;
	final NeSubDeviceRecord item;

	SubDeviceClickListener(final SubDeviceAdapter ADAPTER, final int POSITION, final NeSubDeviceRecord ITEM) {
		this.adapter = ADAPTER;
		this.position = POSITION;
		this.item = ITEM;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.itemClickListener) {
			adapter.itemClickListener.onItemClick(v, position, item);
		}
	}
}
