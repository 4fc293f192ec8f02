/*
 * Sends a SmartHomeAdapter row's click or long press to the adapter's listener, with the position
 * fixed at bind time and the item read from the adapter's list at that moment. A long press
 * returns true, so it counts as consumed.
 */
package com.sn.vhome.ui.main_out;

import android.util.Log;
import android.view.View;

import com.sn.vhome.model.DeviceItem;

class SmartHomeClickListener implements View.OnClickListener, View.OnLongClickListener{
	final SmartHomeAdapter adapter;
	public SmartHomeClickListener(SmartHomeAdapter adapter, int positon){
		super();
		this.adapter = adapter;
		this.position = positon;
	}
	private int position;
	@Override
	public void onClick(View v) {
		Log.d("===", "position : "+position);
		if(adapter.listener != null){
			adapter.listener.onItemClick(position, adapter.items.get(position));
		}
	}
	@Override
	public boolean onLongClick(View v) {
		Log.d("===", "position : "+position);
		if(adapter.listener != null){
			adapter.listener.onItemLongClick(position, adapter.items.get(position));
		}
		return true;
	}
}
