/*
 * Click listener tied to one grid position; it passes the tap, the position and its RemoteKey to
 * the adapter's itemClickListener, which is read at click time, so a listener set after binding is
 * still used.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.model.remotekey.RemoteKey;

class RemoteButtonClickListener implements View.OnClickListener {

	final RemoteButtonAdapter adapter;
	final int position;
	final RemoteKey item;

	RemoteButtonClickListener(final RemoteButtonAdapter adapter, final int position, final RemoteKey item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// When no listener has been set, the tap is ignored.
		if (null != adapter.itemClickListener) {
			adapter.itemClickListener.onItemClick(v, position, item);
		}
	}
}
