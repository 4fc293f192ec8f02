/*
 * Drives an endless rotation on a given ImageView. start attaches a linear RotateAnimation, stop
 * removes it, and reset also sets the view's rotation back to 0.
 */
package com.sn.vhome.widgets.progress;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Turns a circle image about its centre, one full turn per period, from start until stop.
 */
public class CircleProgress {

    private final ImageView circle;

    /**
     * Milliseconds per full turn.
     */
    private final long period;

    public CircleProgress(Context context, ImageView circle, long period) {
        this.circle = circle;
        this.period = period;
    }

    public void start() {
        // Pivots at half the view's own width and height, its centre.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(period);
        rotation.setRepeatCount(Animation.INFINITE);
        // Linear, so the speed stays constant with no slowdown at the end of each turn.
        rotation.setInterpolator(new LinearInterpolator());
        circle.startAnimation(rotation);
    }

    public void stop() {
        // Removing the animation returns the view to how it was drawn before start.
        circle.clearAnimation();
    }

    /** Stops and returns the circle to its starting angle. */
    public void reset() {
        stop();
        circle.setRotation(0);
    }
}
