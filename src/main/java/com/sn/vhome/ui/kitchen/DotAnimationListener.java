/*
 * Hides the special tab dot once its animation ends, so the dot shows only while
 * KitchenTabDotRunnable's animation plays; start and repeat events do nothing.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/* package */ class DotAnimationListener implements Animation.AnimationListener {


    final KitchenTabDotRunnable animator;
    private final ImageView dotView;

    /* package */ DotAnimationListener(KitchenTabDotRunnable animator, ImageView dotView) {
        this.animator = animator;
        this.dotView = dotView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the dot also gives up its layout space.
        dotView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
