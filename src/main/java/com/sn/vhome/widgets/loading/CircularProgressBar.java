/*
 * Draws a circular progress ring: a full background circle with a partial arc on top. The arc
 * sweeps progress over maxProgress of 360 degrees. Colours and stroke widths come from styled
 * attributes in the constructor, and the setters change state and request a redraw.
 */
package com.sn.vhome.widgets.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sn.vhome.Styleable;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to the max progress, over a
 * background ring (cpb_* attributes).
 */
public class CircularProgressBar extends View {

    private float progress;

    /**
     * Defaults to 100. Zero or less hides the arc but leaves the background ring.
     */
    private float maxProgress = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Missing attributes fall back to a 4 dp foreground stroke and a 2 dp background stroke.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircularProgressBar);
        progress = a.getFloat(Styleable.CircularProgressBar_cpb_progress, 0);
        foregroundPaint.setColor(a.getColor(Styleable.CircularProgressBar_cpb_progressbar_color, 0xff000000));
        backgroundPaint.setColor(a.getColor(Styleable.CircularProgressBar_cpb_background_progressbar_color, 0xffdddddd));
        foregroundPaint.setStrokeWidth(a.getDimension(Styleable.CircularProgressBar_cpb_progressbar_width, 4 * density));
        backgroundPaint.setStrokeWidth(a.getDimension(Styleable.CircularProgressBar_cpb_background_progressbar_width, 2 * density));
        a.recycle();
        foregroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        // Only the upper end is capped. Lowering maxProgress later does not re-cap a value already
        // stored.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke extends half its width to each side of the oval. Insetting by half the wider
        // stroke therefore keeps both rings inside the view.
        float stroke = Math.max(foregroundPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth());
        // The ring sits in a square of the smaller side, anchored at the top-left.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawOval(bounds, backgroundPaint);
        if (maxProgress > 0) {
            // Starts at -90 degrees, the top. For example, progress 25 of 100 sweeps 90 degrees,
            // ending at the 3 o'clock point.
            canvas.drawArc(bounds, -90, 360 * progress / maxProgress, false, foregroundPaint);
        }
    }
}
