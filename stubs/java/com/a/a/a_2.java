// Stands in for the animation library that the app imports under shortened names (com.a.a, a back-port of android.animation): a_2 is its Animator; the work is handed to android.animation.
package com.a.a;

import android.animation.Animator;

/**
 * Animator of the shortened animation library, wrapping an android.animation.Animator.
 */
public class a_2 {

    private final Animator animator;

    public a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener: start, end, cancel and repeat reach it as a, b, c and d. */
    public void a(final b_2 listener) {
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(a_2.this);
            }
        });
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }
}
