package com.sn.vhome.ui.main_out;

/**
 * Names the four main tabs, with fixed indices 0 to 3 in declaration order.
 */
public enum MainTab {
	message(0), homepage(1), discover(2), myself(3);

	private int index;

	MainTab(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

}
