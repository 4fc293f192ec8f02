/*
 * Package-private AnimationListener that relays start, repeat and end callbacks to an optional
 * delegate. A null delegate is allowed, and each callback then does nothing.
 */
package com.sn.vhome.utils;

import android.view.animation.Animation;

final class ForwardingAnimationListener implements Animation.AnimationListener {

    final Animation.AnimationListener delegate;

    /**
     * The delegate may be null and is fixed for the listener's lifetime.
     */
    ForwardingAnimationListener(Animation.AnimationListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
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
