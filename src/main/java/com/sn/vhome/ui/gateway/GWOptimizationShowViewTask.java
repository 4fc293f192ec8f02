/*
 * Runnable that appends a result item view to the screen's result layout and starts the given
 * animation on it. Because it is posted through a handler, the reveal runs later on that handler's
 * thread.
 */
package com.sn.vhome.ui.gateway;

import android.view.animation.Animation;

import com.sn.vhome.widgets.function.OptimizationResultItem;

class GWOptimizationShowViewTask implements Runnable {
   	
	final GWOptimization owner;
	final OptimizationResultItem view;
	final Animation animation;

	GWOptimizationShowViewTask(GWOptimization owner, OptimizationResultItem view,
							   Animation animation) {
		this.owner = owner;
		this.view = view;
		this.animation = animation;
	}

	@Override
    public void run() {
		owner.resultLayout.addView(view);
		view.startAnimation(animation);
    }

}
