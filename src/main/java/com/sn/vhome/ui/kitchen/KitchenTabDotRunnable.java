/*
 * Plays the special tab dot's animation on KitchenMain. It finds the dot view, makes it visible,
 * attaches a DotAnimationListener that hides it again when the animation ends, and starts the
 * animation. Because it touches views, it must run on the main thread.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sn.vhome.R;

/**
 * Animator of Tab.
 */
/* package */ class KitchenTabDotRunnable implements Runnable {


    private final KitchenMain activity;

    /* package */ KitchenTabDotRunnable(KitchenMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView special = (ImageView) activity.findViewById(R.id.tab_btn_special_dot);
        Animation dot = AnimationUtils
                .loadAnimation(activity, R.anim.main_tab_icon_special_anim);
        // Made visible first, because the animation alone would not show a GONE view.
        special.setVisibility(View.VISIBLE);
        dot.setAnimationListener(new DotAnimationListener(this, special));
        special.startAnimation(dot);
    }

}
