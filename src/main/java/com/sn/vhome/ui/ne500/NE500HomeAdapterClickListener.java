/*
 * Per-row click listener that passes its fixed position and item to the adapter's
 * itemClickListener, and does nothing when none is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class NE500HomeAdapterClickListener implements View.OnClickListener {

	final NE500HomeAdapter adapter;
	final int position; 
	final Object item;
	
	NE500HomeAdapterClickListener(NE500HomeAdapter adapter, int position, Object item) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, position, item);
		}
	}

}
