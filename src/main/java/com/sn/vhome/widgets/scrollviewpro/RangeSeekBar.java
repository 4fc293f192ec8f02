/*
 * Draws a two-thumb range selector itself and keeps the selection as two fractions of the bar. A
 * down picks the nearer thumb; moves and the release pass through moveThumb, which keeps the
 * minimum fraction at or below the maximum. Fractions become numbers of the bar's type only when
 * read or reported, through toValue over the constructor's bounds.
 */
package com.sn.vhome.widgets.scrollviewpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Bar between an absolute minimum and maximum with two thumbs that select a sub-range. A thumb is
 * dragged along the bar and never passes the other; the listener hears the new range when the
 * thumb is released, or on every move when notifyWhileDragging is set.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Kept only for its runtime type, which picks the type toValue returns.
     */
    private final T absoluteMin;

    private final double absMin;

    private final double absMax;

    /** Selected values as fractions of the bar, from 0 to 1. */
    private double normalizedMin = 0d;

    private double normalizedMax = 1d;

    private boolean notifyWhileDragging = false;

    private OnRangeChangeListener<T> listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 10 dp in pixels; also the track's inset from each side.
     */
    private final float thumbRadius;

    /** 1 for the minimum thumb, 2 for the maximum, 0 when none is held. */
    private int pressedThumb = 0;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absMin = absoluteMin.doubleValue();
        this.absMax = absoluteMax.doubleValue();
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        setFocusable(true);
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    /** Converts back to the type of the absolute values. */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Example: bounds 0 and 100 with fraction 0.257 give 25.7, returned as 26 for Integer or
        // Long, 25.7 for Float, and as a Double for any other type.
        double v = absMin + normalized * (absMax - absMin);
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        } else if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) v);
        }
        return (T) Double.valueOf(v);
    }

    private float toScreenX(double normalized) {
        // Example: width 220 and radius 10 put fraction 0.5 at 10 + 0.5 × 200 = 110, keeping whole
        // circles inside the view.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Clamped so touches past either end pin the thumb there; with no room for a track the
        // result is 0.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact or limiting width is taken in full; with no limit the bar is 200 px wide.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float minX = toScreenX(normalizedMin);
        float maxX = toScreenX(normalizedMax);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        // The grey track spans the full usable length and the blue segment covers the selection; a
        // held thumb is drawn darker.
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(0xff33b5e5);
        canvas.drawLine(minX, cy, maxX, cy, paint);
        paint.setColor(pressedThumb == 1 ? 0xff0099cc : 0xff33b5e5);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        paint.setColor(pressedThumb == 2 ? 0xff0099cc : 0xff33b5e5);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, if the touch is within reach of it.
                float toMin = Math.abs(x - toScreenX(normalizedMin));
                float toMax = Math.abs(x - toScreenX(normalizedMax));
                // A down beyond two radii from both thumbs is refused, so the rest of this gesture
                // does not come here.
                if (Math.min(toMin, toMax) > thumbRadius * 2) {
                    return false;
                }
                // Overlapping thumbs are equally near: a touch left of them takes the minimum
                // thumb and anything else the maximum, so either drag direction can separate them.
                pressedThumb = toMin < toMax || (toMin == toMax && x < toScreenX(normalizedMin)) ? 1 : 2;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag while a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(x);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    // The release point sets the final position, so the listener always hears the
                    // range once per release.
                    moveThumb(x);
                    pressedThumb = 0;
                    invalidate();
                    notifyListener();
                }
                break;
        }
        return true;
    }

    private void moveThumb(float x) {
        double value = toNormalizedX(x);
        if (pressedThumb == 1) {
            // Example: with the maximum at 0.4, dragging the minimum thumb to 0.6 leaves it at
            // 0.4.
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
