/*
 * On a refresh click that passes checkClickInterval, calls loadLinkages(true) on the list.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorLinkageListRefreshClickListener implements
		View.OnClickListener {
	final SensorLinkageList list;

	SensorLinkageListRefreshClickListener(SensorLinkageList list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		if (list.checkClickInterval()) {
			list.loadLinkages(true);
		}
	}
}
