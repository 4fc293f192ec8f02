package com.sn.vhome.widgets.b;

/**
 * Receives menu expand and collapse events; onCollapse fires after the closing animation ends.
 */
public interface ConfirmListener {
	
	void onExpand();

	void onCollapse();

}
