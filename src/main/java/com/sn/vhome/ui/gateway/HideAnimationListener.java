/*
 * Finishes the list hide animation: the list stays visible while it animates and is set GONE only
 * at the end, when expandLayout is also enabled.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	
	final GWChannelDetails details;
	
	HideAnimationListener(GWChannelDetails details) {
		this.details = details;
	}

	@Override
	public void onAnimationStart(Animation animation) {
    	
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	details.listView.setVisibility(View.GONE);
    	details.expandLayout.setEnabled(true);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }
}
