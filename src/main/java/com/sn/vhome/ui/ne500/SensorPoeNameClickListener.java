/*
 * Handles a tap on a POE row's name by passing the position and record it was given to the
 * adapter's itemClickListener, when one is set.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.SubKeyRecord;

class SensorPoeNameClickListener implements View.OnClickListener {

	final SensorPoeListAdapter adapter;
	final int position;
	final SubKeyRecord record;

	SensorPoeNameClickListener(SensorPoeListAdapter adapter, int position,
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
