/*
 * Side-menu listener whose expand and collapse callbacks do nothing; RW7620Main installs it as its
 * side menu's listener.
 */
package com.sn.vhome.ui.rw7620;

import com.sn.vhome.widgets.menu.MenuListener;

class EmptySideMenuListener implements MenuListener {

	final RW7620Main activity;
	
	EmptySideMenuListener(RW7620Main main){
		activity = main;
	}
	
	@Override
	public void onExpand() {
		
	}

	@Override
	public void onCollapse() {
	}
}
