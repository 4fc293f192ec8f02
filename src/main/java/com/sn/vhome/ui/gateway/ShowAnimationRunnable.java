/*
 * Runnable that reveals GWScore's optimize button with the scale_bottom_in animation; because it
 * touches views, it must run on the UI thread.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sn.vhome.R;

class ShowAnimationRunnable implements Runnable {
    final GWScore activity;

    ShowAnimationRunnable(GWScore gwscore) {
        activity = gwscore;
    }

    @Override
    public void run() {
        // The button appears first, then scales in from the bottom.
        activity.optimizateButton.setVisibility(View.VISIBLE);
        activity.optimizateButton.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.scale_bottom_in));
    }
}
