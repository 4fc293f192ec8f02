/*
 * When the cancel button's hide animation ends, replaces it with the finish button and plays the
 * show animation passed in. It then clears the screen's optimizing flag, which lets the handler
 * cases that need an idle screen run again.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.Animation;

class GWOptimizationHideAnimListener implements Animation.AnimationListener {
	
	final GWOptimizationHideAnimTask owner;
	final Animation nextAnimation;
	
	GWOptimizationHideAnimListener(GWOptimizationHideAnimTask owner, Animation nextAnimation) {
		this.owner = owner;
		this.nextAnimation = nextAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.owner.cancelButton.setVisibility(View.GONE);
		owner.owner.finishButton.setVisibility(View.VISIBLE);
		owner.owner.finishButton.startAnimation(nextAnimation);
		owner.owner.optimizing = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
}
