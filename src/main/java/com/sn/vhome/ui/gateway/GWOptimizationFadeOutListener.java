/*
 * Animation listener that sets a result item view to GONE when its fade-out ends, so the item no
 * longer takes up space; start and repeat events do nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.Animation;

import com.sn.vhome.widgets.function.OptimizationResultItem;

class GWOptimizationFadeOutListener implements Animation.AnimationListener {
	
	final GWOptimization owner;
	final OptimizationResultItem view;
	
	GWOptimizationFadeOutListener(GWOptimization owner, OptimizationResultItem view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
