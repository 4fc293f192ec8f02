/*
 * Click listener for one tab of a PagerSlidingTabStrip that switches the strip's pager to the
 * tab's fixed index.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int index;

	TabClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	public void onClick(View v) {
		strip.pager.setCurrentItem(index);
	}

}
