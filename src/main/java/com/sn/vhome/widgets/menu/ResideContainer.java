/*
 * Lays out one content view to fill the container and, when told to, keeps all touch events for
 * itself so the content does not get them.
 */
package com.sn.vhome.widgets.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a single content view and can intercept all touches meant for it.
 */
class ResideContainer extends ViewGroup {

	private View content;

	private boolean interceptTouches = false;

	public ResideContainer(Context context) {
		this(context, null);
	}

	public ResideContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * setContent must run before the first measure and layout, since both use content without a
	 * null check.
	 */
	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content);
	}

	void setInterceptTouches(boolean intercept) {
		interceptTouches = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouches;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		content.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the parent's size for AT_MOST and EXACTLY specs and 0 for
		// UNSPECIFIED.
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Passing the container's own size as the child dimension yields an EXACTLY spec, so
		// content matches the container exactly.
		final int contentWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
		final int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
		content.measure(contentWidthSpec, contentHeightSpec);
	}
}
