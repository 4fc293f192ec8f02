/*
 * Reports a Direction, the start of a touch, and raw touch events.
 */
package com.sn.vhome.widgets.function;

import android.view.MotionEvent;

public interface OnSeekTouchListener {

	public void onDirection(Direction direction);

	public void onStart();

	public void onTouch(MotionEvent event);
}
