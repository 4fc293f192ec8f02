/*
 * Forwards a long click on a socket row to the adapter's item long-click listener, with the
 * position and record captured when the row was bound.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class ItemLongClickListener implements View.OnLongClickListener {

	final SocketListAdapter adapter;

	final int position;

	final SubKeyRecord record;

	ItemLongClickListener(SocketListAdapter adapter, int position,
			SubKeyRecord record) {
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public boolean onLongClick(View view) {
		if (adapter.itemLongClickListener != null) {
			adapter.itemLongClickListener.onItemLongClick(view, position, record);
		}
		// The long click is reported as handled even when no listener is set, so it is always
		// consumed.
		return true;
	}

}
