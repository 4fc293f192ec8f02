/*
 * Loads the bottom-out and bottom-in animations and starts the out animation on the cancel button.
 * The in animation is handed to the listener, which plays it on the finish button once the out
 * animation ends.
 */
package com.sn.vhome.ui.gateway;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sn.vhome.R;

class GWOptimizationHideAnimTask implements Runnable {
	
	final GWOptimization owner;
	
	GWOptimizationHideAnimTask(GWOptimization owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Animation hideAnim =  AnimationUtils.loadAnimation(owner.getApplicationContext(), R.anim.bottom_dialog_out);
		Animation showAnim =  AnimationUtils.loadAnimation(owner.getApplicationContext(), R.anim.bottom_dialog_in);
		hideAnim.setAnimationListener(new GWOptimizationHideAnimListener(this, showAnim));
		owner.cancelButton.startAnimation(hideAnim);
	}
}
