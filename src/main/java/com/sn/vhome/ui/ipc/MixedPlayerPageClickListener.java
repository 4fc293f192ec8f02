/*
 * Routes a tap on the player area by the current ViewPager page. Page 0 counts a tap on the
 * IpcPlayerFragment, page 1 toggles the RecordPlayerFragment's top bar, and any other page, or a
 * null pager, does nothing.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

class MixedPlayerPageClickListener implements View.OnClickListener {
	final MixedPlayerActivity activity;

	MixedPlayerPageClickListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.viewPager != null) {
			switch (activity.viewPager.getCurrentItem()) {
			case 0:
				((IpcPlayerFragment) activity.getFragment(0)).onPlayerTapCount();
				break;
			case 1:
				((RecordPlayerFragment) activity.getFragment(1)).toggleTopBar();
				break;
			default:
				break;
			}
		}
	}
}
