/*
 * Scroller that runs every scroll for one fixed duration, set through setDuration and 0 until
 * then.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	private int duration = 0;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration argument is ignored in favour of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
