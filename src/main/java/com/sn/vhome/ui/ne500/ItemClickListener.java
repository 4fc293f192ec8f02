/*
 * Forwards a click on a socket row to the adapter's item click listener, with the position and
 * record captured when the row was bound; nothing happens when no listener is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class ItemClickListener implements View.OnClickListener {

	final SocketListAdapter adapter;

	final int position;

	final SubKeyRecord record;

	ItemClickListener(SocketListAdapter adapter, int position,
			SubKeyRecord record) {
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public void onClick(View view) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(view, position, record);
		}
	}

}
