/*
 * Package-private AnimationListener that sets a view to GONE when the animation ends. It passes
 * every callback on to an optional delegate.
 */
package com.sn.vhome.utils;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {

    final Animation.AnimationListener delegate;

    final View view;

    /**
     * The view must be non-null, or onAnimationEnd throws; the delegate may be null.
     */
    HideOnAnimationEndListener(Animation.AnimationListener delegate, View view) {
        this.delegate = delegate;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // The view is hidden before the delegate is called, so the delegate already sees it as
        // GONE.
        view.setVisibility(View.GONE);
        if (delegate != null) {
            delegate.onAnimationEnd(anim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
        if (delegate != null) {
            delegate.onAnimationRepeat(anim);
        }
    }

    @Override
    public void onAnimationStart(Animation anim) {
        if (delegate != null) {
            delegate.onAnimationStart(anim);
        }
    }

}
