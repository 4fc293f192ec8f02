/*
 * Reacts to SideMenu's toggle animation: at its start an opened menu shows its window shade and
 * reports onExpand; at its end the content container either captures touches with
 * closeClickListener, or is released, both scroll views hidden and onCollapse reported.
 */
package com.sn.vhome.widgets.menu;

import android.animation.Animator;

class ToggleAnimatorListener implements Animator.AnimatorListener{
	final SideMenu sideMenu;

	ToggleAnimatorListener(SideMenu sideMenu) {
		this.sideMenu = sideMenu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (sideMenu.isOpened()) {
			sideMenu.showScrollViewTemporarily(sideMenu.mWindowShade);
			if (sideMenu.menuListener != null) {
				sideMenu.menuListener.onExpand();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (sideMenu.isOpened()) {
			// While open, intercepted touches go to the container, so its click listener receives
			// them instead of the content.
			sideMenu.contentContainer.setInterceptTouches(true);
			sideMenu.contentContainer.setOnClickListener(sideMenu.closeClickListener);
		} else {
			sideMenu.contentContainer.setInterceptTouches(false);
			sideMenu.contentContainer.setOnClickListener(null);
			sideMenu.hideScrollViewTemporarily(sideMenu.leftMenuScrollView);
			sideMenu.hideScrollViewTemporarily(sideMenu.rightMenuScrollView);
			if (sideMenu.menuListener != null) {
				sideMenu.menuListener.onCollapse();
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
