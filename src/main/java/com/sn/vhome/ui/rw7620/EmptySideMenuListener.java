package com.sn.vhome.ui.rw7620;

import com.sn.vhome.widgets.residemenu.ConfirmListener;

class EmptySideMenuListener implements ConfirmListener {

	final RW7620Main activity;
	
	EmptySideMenuListener(RW7620Main main){
		activity = main;
	}
	
	@Override
	public void onMenuOpen() {
		
	}

	@Override
	public void onMenuClose() {
	}
}
