/*
 * Click listener that opens the shopping page through IntentRouter, using the owning fragment's
 * context.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.utils.IntentRouter;

class HelpClickListener implements View.OnClickListener {

	final DeviceListFragment owner;

	HelpClickListener(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		IntentRouter.openShoppingPage(owner.context);
	}
}
