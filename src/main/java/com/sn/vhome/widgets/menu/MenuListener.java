/*
 * Callbacks a SideMenu holds for its open and close events.
 */
package com.sn.vhome.widgets.menu;

/**
 * Receives menu expand and collapse events; onCollapse fires after the closing animation ends.
 */
public interface MenuListener {
	
	void onExpand();

	void onCollapse();

}
