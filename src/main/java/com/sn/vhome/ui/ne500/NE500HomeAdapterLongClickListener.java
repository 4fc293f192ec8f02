/*
 * Per-row long-click listener that passes its fixed position and item to the adapter's
 * itemLongClickListener when one is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class NE500HomeAdapterLongClickListener implements View.OnLongClickListener {

	final NE500HomeAdapter adapter;
	final int position; 
	final Object item;
	
	NE500HomeAdapterLongClickListener(NE500HomeAdapter adapter, int position, Object item) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.itemLongClickListener != null) {
			adapter.itemLongClickListener.onItemLongClick(v, position, item);
		}
		// Always reports the long click as consumed, even with no listener, so a normal click is
		// not also delivered afterwards.
		return true;
	}

}
