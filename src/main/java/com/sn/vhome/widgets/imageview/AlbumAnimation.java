/*
 * Computes each frame of the snapshot effect from the interpolated time t: every enabled part maps
 * t onto the matrix or the alpha, so at t = 1 the view is back to its normal state. The setters
 * switch the parts on before the animation starts. The view size recorded in initialize gives the
 * pivot points and the slide distances.
 */
package com.sn.vhome.widgets.imageview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shows a new snapshot arriving in the album icon: each enabled part runs from its start to the
 * view's resting state (scale down from three times the size, fade in, one full turn, slide in from
 * the upper left). Scaling is about the centre when pivotCenter is set, else about the top-left
 * corner. The setters come in the several names that the players use.
 */
public class AlbumAnimation extends Animation {

    private static final float START_SCALE = 3f;

    private boolean scaleWidth;

    private boolean scaleHeight;

    private boolean alpha;

    private boolean rotate;

    private boolean translate;

    private boolean pivotCenter;

    /**
     * View size taken from initialize; both width and height are 0 until it runs.
     */
    private int width;

    private int height;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float remaining = 1f - interpolatedTime;
        // Rotation forces a centre pivot for scaling too, so the view turns and shrinks about the
        // same point.
        float px = pivotCenter || rotate ? width / 2f : 0;
        float py = pivotCenter || rotate ? height / 2f : 0;
        // Matrix steps are post-applied in the order scale, rotate, translate, so the slide itself
        // is never scaled or turned.
        if (scaleWidth || scaleHeight) {
            // Example: t = 0 gives 3, t = 0.5 gives 2, and t = 1 gives 1.
            float scale = 1f + (START_SCALE - 1f) * remaining;
            t.getMatrix().postScale(scaleWidth ? scale : 1f, scaleHeight ? scale : 1f, px, py);
        }
        if (rotate) {
            // One full turn ends at 360 degrees, which looks the same as the resting angle.
            t.getMatrix().postRotate(360f * interpolatedTime, width / 2f, height / 2f);
        }
        if (translate) {
            // The view starts one full size up and to the left and slides to 0; at t = 0.5 a 100 ×
            // 60 view is offset by -50, -30.
            t.getMatrix().postTranslate(-width * remaining, -height * remaining);
        }
        if (alpha) {
            // Alpha rises linearly from 0 at the start to 1 at the end.
            t.setAlpha(interpolatedTime);
        }
    }

    public void setPivotCenter(boolean pivotCenter) {
        this.pivotCenter = pivotCenter;
    }

    public void setScaleWidth(boolean enabled) {
        scaleWidth = enabled;
    }

    public void setScaleHeight(boolean enabled) {
        scaleHeight = enabled;
    }

    public void setAnimateScale(boolean enabled) {
        // Switches both axes together, while the separate setters allow scaling on one axis only.
        scaleWidth = enabled;
        scaleHeight = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        setAnimateScale(enabled);
    }

    public void setAnimateAlpha(boolean enabled) {
        alpha = enabled;
    }

    public void setAlphaEnabled(boolean enabled) {
        alpha = enabled;
    }

    public void setFadeIn(boolean enabled) {
        alpha = enabled;
    }

    public void setAnimateRotate(boolean enabled) {
        rotate = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setAnimateTranslate(boolean enabled) {
        translate = enabled;
    }

    public void setTranslateEnabled(boolean enabled) {
        translate = enabled;
    }

    public void setRepeatable(boolean repeatable) {
        // INFINITE repeats until the animation is cancelled, while 0 plays it once.
        setRepeatCount(repeatable ? INFINITE : 0);
    }
}
