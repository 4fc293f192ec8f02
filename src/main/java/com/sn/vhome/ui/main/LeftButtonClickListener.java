/*
 * Forwards a click on the title bar's left button to the owning fragment's add-device handling.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonClickListener implements OnLeftButtonClickListener {

	final DeviceListFragment owner;

	LeftButtonClickListener(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftBtnClick(View btn_left) {
		owner.onAddClicked();
	}

}
