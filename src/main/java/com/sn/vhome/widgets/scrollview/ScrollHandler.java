/*
 * Handler that, on message 0, reports the current scroll offsets of a HorizontalScrollerView to
 * its listener once the view's delay has passed.
 */
package com.sn.vhome.widgets.scrollview;

import android.os.Handler;
import android.os.Message;

/**
 * HorizontalScroller滚动事件处理Handler
 */
class ScrollHandler extends Handler {
	final HorizontalScrollerView scrollView;
	
	ScrollHandler(HorizontalScrollerView scrollerView) {
		super();
		this.scrollView = scrollerView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The listener is read at delivery time, so one cleared during the delay is not
			// called.
			if(scrollView.scrollListener != null){
				scrollView.scrollListener.onScroll(scrollView, scrollView.getScrollX(), scrollView.getScrollY());
			}
			break;
		default:
			break;
		}
	}

}
