/*
 * Makes the list visible at the start of the show animation so it is drawn while animating, and
 * enables expandLayout only once the animation ends.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	
	
	final GWChannelDetails details;
	
	ShowAnimationListener(GWChannelDetails details) {
		this.details = details;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		details.listView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	details.expandLayout.setEnabled(true);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }
}
