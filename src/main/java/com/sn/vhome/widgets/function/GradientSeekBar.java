/*
 * Extends SeekBar so that a newly set gradient progress drawable is restyled on the next draw: it
 * is shrunk to a centred band with rounded ends and given an outline. setProgressDrawable flags a
 * different drawable, and onDraw applies the styling once before normal drawing.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sn.vhome.R;

public class GradientSeekBar extends SeekBar {

    private static final String TAG = GradientSeekBar.class.getCanonicalName();
    private Drawable lastProgressDrawable;
    private boolean needsStyling;
    private int strokeWidth;
    private int strokeColor;
    /**
     * Sets the band size: with 2, the bar covers the middle half of the height.
     */
    private int barSlot = 2;
    String leftLabel;
    String rightLabel;

    public GradientSeekBar(Context context) {
        super(context);
        loadResources();
    }

    public GradientSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public GradientSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    protected void loadResources() {
        Resources res = getResources();
        strokeWidth = res.getDimensionPixelSize(R.dimen.space_1);
        strokeColor = res.getColor(R.color.sensor_lights_view_stroke);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The flag is cleared even when the height is still zero or the drawable is not a
        // GradientDrawable, so such a drawable is not restyled later.
        if (needsStyling) {
            Drawable progressDrawable = getProgressDrawable();
            int height = getHeight();
            if (height > 0
                    && progressDrawable != null
                    && progressDrawable instanceof GradientDrawable) {
                GradientDrawable progressBarDrawable = (GradientDrawable) progressDrawable;
                Rect paddingRect = progressBarDrawable.getBounds();
                // Example: height 40 gives halfHeight 10, a band from 10 to 30 and a corner radius
                // of 10, which makes the ends fully round.
                int halfHeight = height / (barSlot * 2);
                paddingRect.top = (barSlot - 1) * halfHeight;
                paddingRect.bottom = (barSlot + 1) * halfHeight;
                progressBarDrawable.setBounds(paddingRect);
                progressBarDrawable.setCornerRadius(halfHeight);
                progressBarDrawable.setStroke(strokeWidth, strokeColor);
            }
            needsStyling = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void setProgressDrawable(Drawable progressDrawable) {
        // Only a different instance triggers restyling; setting the same drawable again leaves its
        // bounds as they are.
        if (this.lastProgressDrawable != progressDrawable) {
            this.lastProgressDrawable = progressDrawable;
            needsStyling = true;
        }
        super.setProgressDrawable(progressDrawable);
    }

    public void setProgressDrawableColor(int[] colors) {
        // Builds a left-to-right gradient from the colours and passes it through
        // setProgressDrawable so that it gets styled.
        GradientSeekBarDrawable progressDrawable = new GradientSeekBarDrawable(this, GradientDrawable.Orientation.LEFT_RIGHT, colors);
        setProgressDrawable(progressDrawable);
    }

}
