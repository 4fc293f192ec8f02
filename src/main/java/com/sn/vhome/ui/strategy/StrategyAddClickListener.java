/*
 * Passes a row click, with its view, position and device, to the adapter's item click listener.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.sensor.SensorDevice;

class StrategyAddClickListener implements View.OnClickListener {

	final StrategyAddAdapter adapter;
	final int position;
	final SensorDevice item;
	
	StrategyAddClickListener(StrategyAddAdapter adapter, int position, SensorDevice item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after binding still gets the event.
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, position, item);
		}
	}

}
