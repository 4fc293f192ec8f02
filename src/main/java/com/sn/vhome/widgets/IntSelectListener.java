/*
 * Callback that receives a selected index as an int.
 */
package com.sn.vhome.widgets;

public interface IntSelectListener {
	public void onIndexSelected(int index);
}
