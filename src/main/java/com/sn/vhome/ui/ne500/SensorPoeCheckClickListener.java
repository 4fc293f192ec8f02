/*
 * Handles a tap on a POE row's check icon by passing the position and record it was given to the
 * adapter's itemClickListener, if one is set. It uses the same callback as the name tap, so only v
 * tells the two apart.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SensorPoeCheckClickListener implements View.OnClickListener {

	final SensorPoeListAdapter adapter;
	final int position;
	final SubKeyRecord record;

	SensorPoeCheckClickListener(SensorPoeListAdapter adapter, int position, SubKeyRecord record) {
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
