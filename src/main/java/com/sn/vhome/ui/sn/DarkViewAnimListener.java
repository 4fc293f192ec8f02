/*
 * Animation callback that keeps the owner's dark overlay invisible while an animation runs and
 * shows it once the animation ends.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.view.animation.Animation;

class DarkViewAnimListener implements Animation.AnimationListener {
    final NumPadBaseActivity owner;

    DarkViewAnimListener(NumPadBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The overlay becomes visible only after the animation has finished, not during it.
        this.owner.darkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.darkView.setVisibility(View.INVISIBLE);
    }
}
