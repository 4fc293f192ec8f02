/*
 * Callbacks for touch interception, touch, pointer and key events, each returning a boolean
 * result.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.MotionEvent;

public interface OverScrollListener
{
	public abstract boolean onInterceptTouch(MotionEvent event);

	public abstract boolean onTouchPointer(MotionEvent event, int resumeIndex);

	public abstract boolean onTouch(MotionEvent event);

	public abstract boolean onKeyAction(int keyCode);
}
