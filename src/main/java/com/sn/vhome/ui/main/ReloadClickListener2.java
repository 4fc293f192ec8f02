/*
 * Reloads the owning fragment when the view it is attached to is clicked.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
	final DeviceListFragment owner;

	ReloadClickListener2(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.reload();
	}
}
