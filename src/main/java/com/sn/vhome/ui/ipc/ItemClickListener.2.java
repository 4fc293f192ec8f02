package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

/**
 * Sends row clicks to the adapter's listener, choosing the callback from the id of the clicked
 * view.
 */
class ItemClickListener implements View.OnClickListener {
	final IpcMediaAdapter adapter;
	private int position;
	private DeviceInfo2 item;
	
	public ItemClickListener(IpcMediaAdapter adapter, int position, DeviceInfo2 item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Ids other than these two are ignored, as are all clicks while no listener is set.
		switch (view.getId()) {
		
			case R.id.item_layout:
				
				if (adapter.listener != null) {
					adapter.listener.onLayoutClick(view, position, item);
				}
				
				break;
			case R.id.item_video:
				
				if (adapter.listener != null) {
					adapter.listener.onVideoClick(view, position, item);
				}
				break;
		}
	}
}
