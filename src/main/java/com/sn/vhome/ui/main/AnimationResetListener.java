/*
 * When an animation ends, resets the owning DeviceListAdapter's click state: animationShown
 * becomes false, lastClickedIndex becomes -1 and expandState becomes 0; start and repeat do
 * nothing.
 */
package com.sn.vhome.ui.main;

import android.view.animation.Animation;

class AnimationResetListener implements Animation.AnimationListener {

    final DeviceListAdapter owner;

    AnimationResetListener(DeviceListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.animationShown = false;
        this.owner.lastClickedIndex = -1;
        this.owner.expandState = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
