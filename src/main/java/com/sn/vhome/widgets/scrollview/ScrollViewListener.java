/*
 * Callbacks for HorizontalScrollerView: each raw scroll change, and the position once scrolling
 * settles.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.View;

/**
 * HorizontalScroller滚动事件监听
 */
public interface ScrollViewListener {
	public void onScrollChanged(View view, int l, int t, int oldl, int oldt);
	public void onScroll(View view, int l, int t);
}
