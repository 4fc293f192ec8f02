/*
 * ViewPager whose swipe paging can be switched off.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制是否滑动的ViewPager
 */
public class ScrollViewPager extends ViewPager {
	private boolean scrollable = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getCanScroll() {
		return scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods when disabled stops swipe paging and lets the
		// touch go elsewhere; setCurrentItem still changes pages.
		return scrollable ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable ? super.onTouchEvent(ev) : false;
	}

	public void setcanScroll(boolean whether) {
		scrollable = whether;
	}
}
