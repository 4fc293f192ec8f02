/*
 * Horizontal pager that lays its children side by side and shows one page at a time by moving its
 * scroll offset. Dragging scrolls the content directly between the first and the last page.
 * Releasing either flings one page, by velocity, or snaps to the nearest page. Both go through
 * scrollToPage, which animates with a Scroller that computeScroll advances frame by frame.
 * currentPage holds the target of the last scrollToPage and is applied again on every measure.
 * setCanScroll(false) makes the view ignore touches.
 */
package com.sn.vhome.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    private Scroller scroller;

    /**
     * Page the view is at or animating to; offsets assume each page is getWidth() wide.
     */
    private int currentPage;

    private float lastX;

    private VelocityTracker velocityTracker;

    private IntSelectListener pageListener;
    
    private int defaultPage = 0;
    
    private boolean scrollEnabled = true;

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        currentPage = defaultPage;
        scroller = new Scroller(context);
    }

    /**
     * Blocks a drag to the left of page 0 or to the right of the last page; delta is in pixels,
     * positive toward later pages.
     */
    private boolean canScrollBy(int delta) {
        if (getScrollX() <= 0 && delta < 0) {
            return false;
        }
        if (getScrollX() >= (getChildCount() - 1) * getWidth() && delta > 0) {
            return false;
        }
        return true;
    }

    public void snapToNearestPage() {
        int width = getWidth();
        // Adding half a width rounds to the nearest page: with width 480, scrollX 250 gives
        // (250+240)/480 = 1, while scrollX 230 gives 0.
        int nearestPage = (getScrollX() + (width / 2)) / width;
        scrollToPage(nearestPage);
    }

    public void scrollToPage(int index) {
        // Clamped to the valid pages; with no children the result is 0.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        // Already in place: there is no animation and no listener call.
        if (getScrollX() == getWidth() * index) {
            return;
        }
        int diffX = getWidth() * index - getScrollX();
        // The duration is twice the distance in milliseconds, so 480 pixels take 960 ms.
        scroller.startScroll(getScrollX(), 0, diffX, 0, 2 * Math.abs(diffX));
        currentPage = index;
        invalidate();
        // The listener hears the new page when the animation starts, not when it ends.
        if (pageListener != null) {
            this.pageListener.onIndexSelected(currentPage);
        }
    }

    public void setOnPageChangeListener(IntSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current position and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, and each one is as wide as its own
        // measured width.
        {
            int childLeft = 0;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    // Children are placed left to right from 0, so child i starts at the sum of
                    // the widths before it; GONE children take no space.
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child gets the parent's own measure specs.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page aligned after a size change: page 2 at width 480 sits at 960.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        boolean ret = false;
        
        if(scrollEnabled) {
	        final int action = event.getAction();
	        final float x = event.getX();
	        final float y = event.getY();
	        // Every event is consumed while scrolling is enabled; otherwise false is returned and
	        // the touch passes on.
	        ret = true;
	
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                if (velocityTracker == null) {
	                    // The tracker is created only on DOWN, and only this first event is added
	                    // to it here.
	                    velocityTracker = VelocityTracker.obtain();
	                    velocityTracker.addMovement(event);
	                }
	                // Touching during an animation stops it where it is, so a drag continues from
	                // that offset.
	                if (!scroller.isFinished()) {
	                    scroller.abortAnimation();
	                }
	                lastX = x;
	                break;
	            case MotionEvent.ACTION_MOVE:
	                // A finger moving left gives a positive delta and scrolls toward later pages.
	                int deltaX = (int) (lastX - x);
	                if (canScrollBy(deltaX)) {
	                    if (velocityTracker != null) {
	                        velocityTracker.addMovement(event);
	                    }
	                    // lastX moves only when the scroll happens, so at an edge the blocked
	                    // distance keeps counting from the old point.
	                    lastX = x;
	                    scrollBy(deltaX, 0);
	                }
	
	                break;
	            case MotionEvent.ACTION_UP:
	                int velocityX = 0;
	                if (velocityTracker != null) {
	                    velocityTracker.addMovement(event);
	                    // Units of 1000 give velocity in pixels per second.
	                    velocityTracker.computeCurrentVelocity(1000);
	                    velocityX = (int) velocityTracker.getXVelocity();
	                }
	                // Faster than 600 px/s to the right goes back one page, and faster than 600
	                // px/s to the left goes forward one page; slower releases snap to the nearest
	                // page.
	                if (velocityX > 600 && currentPage > 0) {
	                    scrollToPage(currentPage - 1);
	                } else if (velocityX < -600 &&
	                        currentPage < getChildCount() - 1) {
	                    scrollToPage(currentPage + 1);
	                } else {
	                    snapToNearestPage();
	                }
	                if (velocityTracker != null) {
	                    // The tracker is recycled when the gesture ends, on UP or CANCEL.
	                    velocityTracker.recycle();
	                    velocityTracker = null;
	                }
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                // A cancelled gesture always snaps to the nearest page.
	                snapToNearestPage();
	                if (velocityTracker != null) {
	                    velocityTracker.recycle();
	                    velocityTracker = null;
	                }
	                break;
    		}
	    }
        return ret;
    }
    
    public void setCanScroll(boolean isScroll) {
        scrollEnabled = isScroll;
    }
}
