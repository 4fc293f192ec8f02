/*
 * Click handler shared by two list adapters. Each instance is bound to one row's position and
 * device and to exactly one adapter, with the other left null. Clicks are routed by view id to the
 * list adapter's item listener or to the media adapter's listener; unknown ids and a null listener
 * are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

class ItemClickListener implements View.OnClickListener {

	final IpcListAdapter adapter;
	final IpcMediaAdapter mediaAdapter;
	private DeviceInfo2 device;
	private int position;
	
	public ItemClickListener(IpcListAdapter listAdapter, int position, DeviceInfo2 info) {
		super();
		this.adapter = listAdapter;
		this.mediaAdapter = null;
		this.position = position;
		this.device = info;
	}

	public ItemClickListener(IpcMediaAdapter adapter, int position, DeviceInfo2 item) {
		this.adapter = null;
		this.mediaAdapter = adapter;
		this.position = position;
		this.device = item;
	}

	@Override
	public void onClick(View view) {
		// A non-null media adapter marks an instance built with the second constructor;
		// list-adapter instances fall through to the switch below.
		if (mediaAdapter != null) {
			onMediaClick(view);
			return;
		}
		// With no listener registered, the click is dropped.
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

	private void onMediaClick(View view) {
		// Ids other than the layout and video views are ignored, because the switch has no
		// default.
		switch (view.getId()) {
		
			case R.id.item_layout:
				
				if (mediaAdapter.listener != null) {
					mediaAdapter.listener.onLayoutClick(view, position, device);
				}
				
				break;
			case R.id.item_video:
				
				if (mediaAdapter.listener != null) {
					mediaAdapter.listener.onVideoClick(view, position, device);
				}
				break;
		}
	}
}
