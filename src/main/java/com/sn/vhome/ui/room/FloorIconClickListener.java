/*
 * Forwards a click on one icon cell, with its position and icon number, to the adapter's item
 * listener, and does nothing when none is set.
 */
package com.sn.vhome.ui.room;

import android.view.View;

class FloorIconClickListener implements View.OnClickListener {

	final FloorIconAdapter adapter;
	final int p;
	final Integer item;

	FloorIconClickListener(FloorIconAdapter adapter, int p, Integer item) {
		this.adapter = adapter;
		this.p = p;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, p, item);
		}
	}
}
