/*
 * Long-click listener tied to one grid position; it passes the press, the position and its
 * RemoteKey to the adapter's itemLongClickListener, which is read at press time.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.model.remotekey.RemoteKey;

class RemoteButtonLongClickListener implements View.OnLongClickListener {

	final RemoteButtonAdapter adapter;
	final int position;
	final RemoteKey item;

	RemoteButtonLongClickListener(final RemoteButtonAdapter adapter, final int position, final RemoteKey item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (null != adapter.itemLongClickListener) {
			adapter.itemLongClickListener.onItemLongClick(v, position, item);
		}
		// Returns true even when no listener is set, so the long press is always consumed and no
		// ordinary click follows it.
		return true;
	}
}
