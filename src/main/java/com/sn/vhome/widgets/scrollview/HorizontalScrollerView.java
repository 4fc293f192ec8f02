/*
 * Horizontal scroll view that reports every scroll change to a ScrollViewListener at once, and
 * reports the settled position through ScrollHandler once scrolling has paused for 500 ms.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 重写滑动水平控件，判断控件滚动结束
 */
public class HorizontalScrollerView extends HorizontalScrollView {
	private Handler scrollHandler = new ScrollHandler(this);
	ScrollViewListener scrollListener = null;

	public HorizontalScrollerView(Context context) {
		super(context);
	}

	public HorizontalScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null)
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		// Dropping the pending message before posting a new one restarts the timer, so onScroll
		// fires only after 500 ms with no further change.
		scrollHandler.removeMessages(0);
		scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0), 500);
	}
	
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}
}
