/*
 * When the clear animation ends, hides the cancel-attention views and then clears the behavior's
 * data items; start and repeat do nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.animation.Animation;

/**
 * 列表清理动画特效
 */
class ClearBehaviorAnimationListener implements Animation.AnimationListener {

	final GWClearBehavior behavior;

	ClearBehaviorAnimationListener(GWClearBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		behavior.hideCancelAttentionViews();
		behavior.clearDataItems();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
