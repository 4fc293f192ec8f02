/*
 * Handles a left button click by first calling cancelOptimization and then finishing the owning
 * screen.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class GWOptimizationLeftButtonListener implements OnLeftButtonClickListener {

	final GWOptimization owner;
	
	GWOptimizationLeftButtonListener(GWOptimization owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		owner.cancelOptimization();
		owner.finish();
	}
}
