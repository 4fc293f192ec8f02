/*
 * Wraps its first child and turns a vertical drag past the child's scroll limit into a refresh.
 * onInterceptTouchEvent decides whether a drag is a pull and from which edge, storing it in
 * currentDirection; onTouchEvent tracks the distance and on release starts the refresh and calls
 * the listener, or drops the pull. dispatchDraw reads the same state to draw a growing arc while
 * pulling and a spinning one while refreshing, until setRefreshing(false).
 */
package com.sn.vhome.widgets.swipy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sn.vhome.Styleable;

/**
 * Holds one scrolling child and starts a refresh when the child is pulled past its top or bottom
 * edge (srl_direction: top, bottom or both). While refreshing, a spinning arc is drawn at that
 * edge until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = .5f;

    private SwipyRefreshDirection direction;

    /**
     * Edge of the pull or refresh in progress, null when idle, which stops dispatchDraw drawing.
     */
    private SwipyRefreshDirection currentDirection;

    private SwipyRefreshListener listener;

    private boolean refreshing = false;

    private boolean beingDragged = false;

    private float initialY;

    private float pullDistance;

    private final int touchSlop;

    /**
     * 64 dp in pixels; since pulls count at half rate and the check halves this too, the finger
     * must travel over 64 dp.
     */
    private final float triggerDistance;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float arcStart = 0;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SwipyRefreshLayout);
        direction = SwipyRefreshDirection.getFromInt(a.getInt(Styleable.SwipyRefreshLayout_srl_direction, 0));
        int color = a.getColor(Styleable.SwipyRefreshLayout_refresh_color, Color.GRAY);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = 64 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(color);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(SwipyRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // A refresh started from code has no pulled edge: the arc goes to the bottom only when
        // that is the sole allowed edge.
        if (refreshing && currentDirection == null) {
            currentDirection = direction == SwipyRefreshDirection.BOTTOM ? SwipyRefreshDirection.BOTTOM : SwipyRefreshDirection.TOP;
        }
        if (!refreshing) {
            // Clearing the edge also ends the spinner's self-scheduled redraws.
            currentDirection = null;
        }
        invalidate();
    }

    public SwipyRefreshDirection getDirection() {
        return direction;
    }

    public void setDirection(SwipyRefreshDirection direction) {
        this.direction = direction;
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    private boolean allows(SwipyRefreshDirection pulled) {
        return direction == SwipyRefreshDirection.BOTH || direction == pulled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While refreshing nothing is intercepted, so the child scrolls normally.
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down, so the pull includes the slop already travelled.
                float dy = ev.getY() - initialY;
                // A pull starts only where the child cannot scroll further that way.
                if (dy > touchSlop && allows(SwipyRefreshDirection.TOP) && !target.canScrollVertically(-1)) {
                    currentDirection = SwipyRefreshDirection.TOP;
                    beingDragged = true;
                } else if (dy < -touchSlop && allows(SwipyRefreshDirection.BOTTOM) && !target.canScrollVertically(1)) {
                    // Likewise an upward drag with the child unable to scroll further down is a
                    // bottom pull.
                    currentDirection = SwipyRefreshDirection.BOTTOM;
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once true, later events go to onTouchEvent instead of the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    // Distance from the down in either direction, halved: a 200 px drag gives 100.
                    pullDistance = Math.abs(ev.getY() - initialY) * DRAG_RATE;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example at density 2: the threshold is 64, so a 140 px drag (70) refreshes and a
                // 120 px drag (60) does not.
                if (beingDragged && pullDistance > triggerDistance * DRAG_RATE) {
                    SwipyRefreshDirection pulled = currentDirection;
                    // Set before the listener runs, so isRefreshing is true inside onRefresh and
                    // touches are ignored until it is cleared.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(pulled);
                    }
                } else {
                    // A short pull clears the edge so no arc is left drawn.
                    currentDirection = null;
                }
                beingDragged = false;
                pullDistance = 0;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentDirection == null || (!refreshing && !beingDragged)) {
            return;
        }
        // The arc box is a third of the trigger distance, centred one and a half boxes from the
        // pulled edge: at density 2 about 42.7 px wide, 64 px from the edge.
        float size = triggerDistance / 3;
        float cx = getWidth() / 2f;
        float cy = currentDirection == SwipyRefreshDirection.BOTTOM ? getHeight() - size * 1.5f : size * 1.5f;
        RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // Refreshing draws a 270-degree arc that advances 12 degrees per frame, a full turn every
        // 30 frames, and schedules its own next frame; while pulling, the sweep is the share of
        // the threshold reached, so 32 of 64 gives 180 degrees.
        if (refreshing) {
            canvas.drawArc(oval, arcStart, 270, false, arcPaint);
            arcStart = (arcStart + 12) % 360;
            postInvalidateOnAnimation();
        } else {
            // While pulling, the arc grows with the distance pulled.
            canvas.drawArc(oval, -90, Math.min(1f, pullDistance / (triggerDistance * DRAG_RATE)) * 360, false, arcPaint);
        }
    }
}
