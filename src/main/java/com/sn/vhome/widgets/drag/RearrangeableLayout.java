/*
 * Lays out children at absolute positions and lets the owner switch on moving them. A touch-down
 * records the finger and the child under it. When the owner then calls setIsLongPressed(true) with
 * dragging allowed, that child becomes the dragged child, and the layout starts intercepting
 * touches. Each move then shifts the child by the finger's travel from the down point, clamped to
 * the layout. On release or cancel the new position is written into the child's DragLayoutParams,
 * a relayout keeps it there, and the listener hears of the move.
 */
package com.sn.vhome.widgets.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.Styleable;

/**
 * Places each child at the x and y of its DragLayoutParams. While dragging is allowed (setIsDrag)
 * and a child has been long pressed (setIsLongPressed), that child follows the finger, drawn
 * zoomed and translucent inside an outline; where it is dropped becomes its new position and the
 * listener is told. Children are kept inside the layout.
 */
public class RearrangeableLayout extends ViewGroup {

    private boolean dragEnabled = false;

    private DragListener listener;

    /**
     * The child under the last ACTION_DOWN, or null when the touch landed on empty space;
     * setIsLongPressed picks this child up.
     */
    private View touchedChild;

    /**
     * Non-null only during a drag; it decides interception, touch handling and the outline.
     */
    private View draggedChild;

    /**
     * The child's bounds at pick-up, before zooming; moves are measured from these bounds, and the
     * listener gets a copy.
     */
    private final Rect startRect = new Rect();

    /**
     * Finger position at the last touch-down, in layout coordinates; moves are measured as offsets
     * from this point.
     */
    private float downX;

    private float downY;

    private final Paint outlinePaint = new Paint();

    /**
     * Alpha of the dragged child, 0.5 by default.
     */
    private final float selectionAlpha;

    /**
     * Scale factor of the dragged child, 1.2 by default.
     */
    private final float selectionZoom;

    public RearrangeableLayout(Context context) {
        this(context, null);
    }

    public RearrangeableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RearrangeableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RearrangeableLayout, defStyle, 0);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The default outline width is 2 dp, for example 6 px at density 3.
        outlinePaint.setStrokeWidth(a.getDimension(Styleable.RearrangeableLayout_outlineWidth,
                2 * getResources().getDisplayMetrics().density));
        outlinePaint.setColor(a.getColor(Styleable.RearrangeableLayout_outlineColor, Color.GRAY));
        selectionAlpha = a.getFloat(Styleable.RearrangeableLayout_selectionAlpha, 0.5f);
        selectionZoom = a.getFloat(Styleable.RearrangeableLayout_selectionZoom, 1.2f);
        a.recycle();
        setWillNotDraw(false);
    }

    public void setChildPositionListener(DragListener listener) {
        this.listener = listener;
    }

    /** Allows or forbids moving the children. */
    public void setIsDrag(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isEditMode() {
        return dragEnabled;
    }

    /** Marks the child last touched as picked up. */
    public void setIsLongPressed(boolean longPressed) {
        // Ignored unless dragging is allowed and the last touch-down hit a child. Passing false
        // does nothing; a drag ends only on finger up or cancel.
        if (longPressed && dragEnabled && touchedChild != null) {
            startDrag(touchedChild);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the layout's own specs, while the layout takes the full
        // spec size rather than the extent of its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DragLayoutParams lp = (DragLayoutParams) child.getLayoutParams();
            // Width and height come from the measure pass and only the origin from the params, so
            // children can overlap or run past the edges.
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, which
        // keeps the cast in onLayout valid.
        return p instanceof DragLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new DragLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new DragLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DragLayoutParams(getContext(), attrs);
    }

    private View findChildAt(float x, float y) {
        Rect rect = new Rect();
        // The last child is drawn on top, so it is found first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // The hit rect includes a child's transforms, so a zoomed child is found by its zoomed
            // bounds.
            child.getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    private void startDrag(View child) {
        draggedChild = child;
        // Captured before zooming, so startRect matches the unzoomed bounds it is compared with on
        // release.
        child.getHitRect(startRect);
        child.setAlpha(selectionAlpha);
        child.setScaleX(selectionZoom);
        child.setScaleY(selectionZoom);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the touch-down is recorded here; the layout itself never starts a drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchedChild = findChildAt(downX, downY);
        }
        // Once a drag has started, the next event is taken from the children, which receive a
        // cancel, and the rest of the gesture comes to onTouchEvent.
        return draggedChild != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (draggedChild == null) {
            // Without a drag, the layout handles touches like a plain ViewGroup.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Example: in a layout 1000 wide, a child 200 wide that starts at left 100 and is
                // dragged 850 to the right gives 100 + 850 = 950, clamped to 800, so the child
                // stops at the right edge.
                int left = clamp(startRect.left + (int) (ev.getX() - downX), getWidth() - startRect.width());
                int top = clamp(startRect.top + (int) (ev.getY() - downY), getHeight() - startRect.height());
                // Offsets move the child without a layout pass; the params are updated only on
                // release.
                draggedChild.offsetLeftAndRight(left - draggedChild.getLeft());
                draggedChild.offsetTopAndBottom(top - draggedChild.getTop());
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                View child = draggedChild;
                // Cleared first so later events and the redraw see no drag in progress.
                draggedChild = null;
                child.setAlpha(1f);
                child.setScaleX(1f);
                child.setScaleY(1f);
                DragLayoutParams lp = (DragLayoutParams) child.getLayoutParams();
                // Storing the moved position in the params keeps the child there through the
                // requestLayout below; without it, onLayout would put the child back.
                lp.x = child.getLeft();
                lp.y = child.getTop();
                Rect newRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                // A drop on the start bounds, or a cancel with no movement, produces no callback;
                // the copy keeps startRect private for the next drag.
                if (listener != null && !newRect.equals(startRect)) {
                    listener.onPositionChanged(child, new Rect(startRect), newRect);
                }
                requestLayout();
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Keeps value within 0 to max; when the child is larger than the layout, max is negative and
     * the result is 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is drawn after the children so it lies on top; it marks the unzoomed layout
        // bounds, so the zoomed child extends past it.
        super.dispatchDraw(canvas);
        if (draggedChild != null) {
            canvas.drawRect(draggedChild.getLeft(), draggedChild.getTop(), draggedChild.getRight(),
                    draggedChild.getBottom(), outlinePaint);
        }
    }
}
