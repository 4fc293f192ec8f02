/*
 * OverScrollListener whose four callbacks all return false without looking at their arguments; the
 * PullListView it keeps is never read in this class.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.MotionEvent;

class NoOpTouchHandler implements OverScrollListener
{
	final PullListView target;

	NoOpTouchHandler(PullListView pullListView)
	{
		this.target = pullListView;
	}

	public boolean onInterceptTouch(MotionEvent event)
	{
		return false;
	}

	public boolean onTouchPointer(MotionEvent event, int index)
	{
		return false;
	}

	public boolean onTouch(MotionEvent event)
	{
		return false;
	}

	public boolean onKeyAction(int keyCode)
	{
		return false;
	}
}
