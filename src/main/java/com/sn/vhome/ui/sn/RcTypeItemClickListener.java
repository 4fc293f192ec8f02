/*
 * Forwards a click on one grid cell to the adapter's itemClickListener, passing the view, the
 * cell's position and its RemoteControlType; if no listener is set, the click is ignored.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.remotecontrol.RemoteControlType;

class RcTypeItemClickListener implements View.OnClickListener {

	final RcTypeAdapter adapter;
	final int position;
	final RemoteControlType item;

	RcTypeItemClickListener(RcTypeAdapter adapter, int position,
			RemoteControlType type) {
		this.adapter = adapter;
		this.position = position;
		this.item = type;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, position, item);
		}
	}

}
