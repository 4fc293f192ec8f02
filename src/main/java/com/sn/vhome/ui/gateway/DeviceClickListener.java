/*
 * Toggles a checked device's MAC in the adapter's selection and resyncs the cancel-attention
 * check; a null item is ignored.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.model.AccessEntry;

/**
 * 设备点击事件
 * 
 */
class DeviceClickListener implements OnItemCheckListener {

	final GWClearBehavior behavior;

	DeviceClickListener(GWClearBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void onItemChecked(final View view, final int index,
			final AccessEntry item, final boolean isChecked) {
		if (null != item) {
			behavior.listAdapter.toggleSelected(item.mac);
			behavior.syncCancelAttentionCheck();
		}
	}
}
