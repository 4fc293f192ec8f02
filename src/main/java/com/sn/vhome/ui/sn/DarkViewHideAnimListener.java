/*
 * Sets the owner's darkView to GONE in onAnimationStart, so the backdrop vanishes when the
 * animation begins rather than when it ends; darkView is read at that moment and must be set by
 * then.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the backdrop as soon as the pad starts sliding out.
 */
class DarkViewHideAnimListener implements Animation.AnimationListener {
    final NumPadBaseActivity owner;

    DarkViewHideAnimListener(NumPadBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.darkView.setVisibility(View.GONE);
    }
}
