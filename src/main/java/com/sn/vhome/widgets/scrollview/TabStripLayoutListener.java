/*
 * One-shot global-layout callback that, once the strip has been laid out, removes itself and
 * scrolls the tabs to the pager's current item.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;

	TabStripLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}

}
