/*
 * A click closes the side menu when it is opened and is ignored otherwise.
 */
package com.sn.vhome.widgets.menu;

import android.view.View;

class ToggleClickListener implements View.OnClickListener{

	final SideMenu sideMenu;
	
	ToggleClickListener(SideMenu sideMenu) {
		this.sideMenu = sideMenu;
	}

	@Override
	public void onClick(View v) {
		if (sideMenu.isOpened()){
			sideMenu.closeMenu();
		}
	}
}
