/*
 * Animator listener that feeds each animated float to VelocimeterView.applyValue, then records
 * that value as the view's currentValue.
 */
package com.sn.vhome.widgets.velocimeter;

import android.animation.ValueAnimator;

class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VelocimeterView view;
    AnimationUpdater(VelocimeterView view) {
        this.view=view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Float values; an animator of another type would
        // throw ClassCastException here.
        Float value = (Float) animation.getAnimatedValue();
        view.applyValue(value);
        view.currentValue = value;
    }
}
