/*
 * Handles a long press on a scene grid cell by passing the position and record it was given to the
 * adapter's itemLongClickListener, when one is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class ScenePannelGridLongClickListener implements View.OnLongClickListener {

	final ScenePannelGridAdapter adapter;
	final int position;
	final SubKeyRecord record;
	
	ScenePannelGridLongClickListener(
			ScenePannelGridAdapter adapter, int position,
			SubKeyRecord record) {
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.adapter.itemLongClickListener != null) {
			this.adapter.itemLongClickListener.onItemLongClick(v, position, record);
		}
		// Returning true consumes the long press even with no listener set, so no ordinary click
		// follows it.
		return true;
	}
	
}
