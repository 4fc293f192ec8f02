/*
 * Opens the screen for a tapped sensor linkage through IntentRouter, passing the list's node and
 * device ids. A parameter-error toast is shown when routing returns false.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.BaseAdapter;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.ui.main.StrategyItemListener;
import com.sn.vhome.utils.IntentRouter;

class SensorLinkageListItemClickListener implements StrategyItemListener {
	final SensorLinkageList list;

	SensorLinkageListItemClickListener(SensorLinkageList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(BaseAdapter adapter, View view, int mode, int position, Object value) {
	}

	// The adapter reports a plain tap through onItemLongClick.
	@Override
	public void onItemLongClick(BaseAdapter adapter, View view, int mode, int position, Object value) {
		if (list.checkClickInterval()) {
			// value must be a SensorLinkage; any other type throws ClassCastException at this
			// cast.
			SensorLinkage linkage = (SensorLinkage) value;
			if (!IntentRouter.openSensorLinkage(list,
					list.nodeId, list.deviceId, linkage)) {
				list.showToast(R.string.params_error);
			}
		}
	}
}
