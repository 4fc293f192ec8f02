/*
 * Receives the touch action (or -1 from layout), plus the value and color.
 */
package com.sn.vhome.widgets.function;

public interface OnColorChangedListener {

	public void onColorChanged(int action, int value, int color);
}
