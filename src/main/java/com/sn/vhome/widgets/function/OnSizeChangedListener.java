/*
 * Callback that receives a width and height as w and h.
 */
package com.sn.vhome.widgets.function;

public interface OnSizeChangedListener {

	public void onSizeChanged(int w, int h);
}
