/*
 * Posted by RW7620Main.initView 500 ms after setup. It makes the special tab's dot visible and
 * plays main_tab_icon_special_anim on it. AnimationEndHider then sets the dot to GONE when the
 * animation ends, so the dot shows only while the animation runs.
 */
package com.sn.vhome.ui.rw7620;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sn.vhome.R;

class SpecialDotRunnable implements Runnable {

	final RW7620Main activity;
	
	SpecialDotRunnable(RW7620Main main){
		activity =main;
	}
	
	@Override
	public void run() {
		final ImageView tabIconSpecialDot = (ImageView) activity.findViewById(R.id.tab_btn_special_dot);
		Animation iconAnimation = AnimationUtils.loadAnimation(activity, R.anim.main_tab_icon_special_anim);
		tabIconSpecialDot.setVisibility(View.VISIBLE);
		iconAnimation.setAnimationListener(new AnimationEndHider(this, tabIconSpecialDot));
		tabIconSpecialDot.startAnimation(iconAnimation);
	
	}
}
