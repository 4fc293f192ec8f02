/*
 * Callback that receives an entry count; the delete confirmation calls it with the list's new
 * size.
 */
package com.sn.vhome.ui.ns;

public interface CountChangeListener {
	public void onCountChanged(int count);
}
