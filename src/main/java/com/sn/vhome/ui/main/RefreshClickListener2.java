/*
 * Title-bar refresh button: reloads the home list, then asks each home that has floors to resync
 * its rooms.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class RefreshClickListener2 implements android.view.View.OnClickListener {

	final HomeFragment fragment;

	RefreshClickListener2(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshData();
		fragment.syncAllRooms();
	}
	
}
