package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

/**
 * Routes clicks on a row's content or video area to the adapter's listener with the row's position
 * and device.
 */
class ItemClickListener implements View.OnClickListener {

	final IpcDeviceAdapter adapter;
	private DeviceInfo2 device;
	private int position;
	
	public ItemClickListener(IpcDeviceAdapter listAdapter, int position, DeviceInfo2 info) {
		super();
		this.adapter = listAdapter;
		this.position = position;
		this.device = info;
	}

	@Override
	public void onClick(View view) {
		// With no listener set, clicks are dropped.
		if(adapter.itemListener != null){
			switch (view.getId()) {
			case R.id.item_content:
				adapter.itemListener.onContentClick(view, position, device);
				break;

			case R.id.item_video:
				adapter.itemListener.onVideoClick(view, position, device);
				break;

			default:
				break;
			}
		}
	}
}
