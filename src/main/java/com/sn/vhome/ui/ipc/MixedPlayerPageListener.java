/*
 * Reacts to ViewPager scroll states in MixedPlayerActivity by swapping toolbar buttons and the IPC
 * player's UI between the two pages. While a swipe settles, it blocks switching and hides the
 * controls. Once the pager is idle, it allows switching again and sets up the page it landed on.
 * Only onPageScrollStateChanged has a body; the other callbacks are empty.
 */
package com.sn.vhome.ui.ipc;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

class MixedPlayerPageListener implements OnPageChangeListener {
	final MixedPlayerActivity activity;
	
	MixedPlayerPageListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int status) {
		// 滑动停止
		if (status == ViewPager.SCROLL_STATE_IDLE) {
			// Switching is allowed again only after the pager stops, which pairs with the block
			// set during SETTLING.
			activity.switchEnabled = true;
			switch (activity.viewPager.getCurrentItem()) {
				// 视频Fragment
			case 0:
				activity.settingsButton.show();
				activity.moreButton.hide();
				activity.setControlsVisible(true);
				IpcPlayerFragment playerFragment = (IpcPlayerFragment) activity
						.getFragment(0);
				// The left button is marked active only when the fragment reports that a live
				// session has already started.
				if (playerFragment.isLiveSessionStarted()) {
					activity.leftButton.setActive(true);
				}
				break;
				// 媒体Fragment
			case 1:
				activity.settingsButton.hide();
				activity.moreButton.show();
				// Landing on page 1 stops page 0's player UI and hides its panel.
				activity.exitOnDoubleBack();
				((IpcPlayerFragment) activity.getFragment(0))
						.stopPlayerUi();
				((IpcPlayerFragment) activity.getFragment(0))
						.setPanelVisibility(View.GONE);
				break;
			}
		}
		// 正在滑向目标页
		else if (status == ViewPager.SCROLL_STATE_SETTLING) {
			// Only page 0 is prepared while settling; settling on page 1 just hides the controls.
			activity.switchEnabled = false;
			activity.moreButton.hide();
			activity.setControlsVisible(false);
			switch (activity.viewPager.getCurrentItem()) {
				// 视频Fragment
			case 0:
				IpcPlayerFragment playerFragment = (IpcPlayerFragment) activity.getFragment(0);
				playerFragment.notifyPlayerVisible();
				playerFragment
						.setPanelVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int item) {
	}
}
