/*
 * Handles a tap on a scene grid cell by passing the position and SubKeyRecord it was given to the
 * adapter's itemClickListener. It does nothing when no listener is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class ScenePannelGridClickListener implements View.OnClickListener {

	final ScenePannelGridAdapter adapter;
	final int position;
	final SubKeyRecord record;

	ScenePannelGridClickListener(ScenePannelGridAdapter adapter, int position,
			SubKeyRecord record) {
		this.adapter = adapter;
		this.position = position;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.itemClickListener != null) {
			this.adapter.itemClickListener.onItemClick(v, position, record);
		}
	}

}
