/*
 * Forwards a long press to the adapter's long-click listener with the captured position and item.
 * It returns true even when no listener is set, so the press is always consumed.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class GwItemLongClickListener implements View.OnLongClickListener {

	private final Object item;
	private final int position;
	
	private final GwHomeListAdapter adapter;
	
	GwItemLongClickListener(GwHomeListAdapter adapter, int pos, Object item) {
		this.adapter = adapter;
		
		this.position = pos;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.itemLongClickListener != null) {
			this.adapter.itemLongClickListener.onItemLongClick(v, position, item);
		}
		
		return true;
	}

}
