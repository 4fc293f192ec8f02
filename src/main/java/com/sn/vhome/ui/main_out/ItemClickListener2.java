/*
 * Sends a click on a DeviceAdapter row to the adapter's ItemActionListener, chosen by the clicked
 * view's id. item_ava and item_video count as cover clicks, and item_content counts as an item
 * click. It carries the position and device bound when the row was drawn and does nothing without
 * a listener.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

class ItemClickListener2 implements View.OnClickListener {
	final DeviceAdapter adapter;
	private int position;
	private DeviceInfo2 device;
	
	public ItemClickListener2(DeviceAdapter adapter, int position, DeviceInfo2 device) {
		this.adapter = adapter;
		this.position = position;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			switch (v.getId()) {
			case R.id.item_ava :{
				adapter.listener.onCoverClick(v, position, device);
				break;
			} case R.id.item_content :{
				adapter.listener.onItemClick(v, position, device);
				break;
			} case R.id.item_video :{
				adapter.listener.onCoverClick(v, position, device);
				break;
			} default : break;
			}
		}
	}

}
