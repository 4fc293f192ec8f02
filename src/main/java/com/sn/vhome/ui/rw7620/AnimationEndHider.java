/*
 * Animation listener that sets a given image view to GONE when its animation ends.
 * SpecialDotRunnable attaches it so the dot it makes visible disappears, taking no layout space,
 * once the animation finishes.
 */
package com.sn.vhome.ui.rw7620;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationEndHider implements Animation.AnimationListener {

	final SpecialDotRunnable parentRunnable;
	final ImageView dotView; 
	
	AnimationEndHider(SpecialDotRunnable runnable,ImageView view){
		parentRunnable = runnable;
		dotView = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dotView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
