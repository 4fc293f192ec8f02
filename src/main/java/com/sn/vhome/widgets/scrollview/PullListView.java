/*
 * Adds a pull-to-refresh header to a ListView: a spinner row that grows with a downward drag at
 * the top and stays open while refreshing. Touch positions recorded on down feed each move, which
 * the listener must accept before pull or bottom handling runs; release then locks the header open
 * or collapses it. New pulls are ignored until onRefreshComplete.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List with a pull-down header. Pulled down at its top past the header's height, the list marks a
 * refresh as ready (refreshReady) and keeps the header showing a spinner until onRefreshComplete.
 * Touches are reported to the OverScrollListener: onInterceptTouch on down, onTouchPointer while
 * moving (true takes the move from the rows), onKeyAction with the distance when pulled up at the
 * bottom, and onTouch on release.
 */
public class PullListView extends ListView {

    /** Set when a pull has gone far enough; the listener clears it on release. */
    static boolean refreshReady = false;

    /**
     * Gates only the header pull; upward moves at the bottom still reach onKeyAction when this is
     * false.
     */
    boolean pullEnabled = true;

    private OverScrollListener listener = new NoOpTouchHandler(this);

    private final LinearLayout headerView;

    /**
     * 50 dp in pixels, 100 px at density 2; the spinner gets half of it each way.
     */
    private final int headerHeight;

    private final int touchSlop;

    private int bottomPosition = 0;

    private boolean refreshing = false;

    private float lastY;

    private float downY;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.addView(new ProgressBar(context), new LinearLayout.LayoutParams(headerHeight / 2, headerHeight / 2));
        // Starts collapsed: one invisible pixel, as setHeaderHeight never goes below one.
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
    }

    public void setOnScrollOverListener(OverScrollListener listener) {
        this.listener = listener;
    }

    /** The number of rows at the end that count as the bottom of the list. */
    public void setBottomPosition(int bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    public void setHeadViewBackgroundResource(int resource) {
        headerView.setBackgroundResource(resource);
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Until this runs the header stays open and pulls are ignored.
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        headerView.setPadding(0, 0, 0, 0);
        // the header keeps its header view type, so the list never hands it to the adapter as a recycled row
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, height), ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
        headerView.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    private boolean isAtTop() {
        // An empty list counts as the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean isAtBottom() {
        // Example: 20 counted rows with bottomPosition 2 reach the bottom once position 17 is
        // visible.
        return getLastVisiblePosition() >= getCount() - 1 - bottomPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here too, since onTouchEvent may miss the down when a row takes it.
            downY = ev.getRawY();
            lastY = downY;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                if (listener.onInterceptTouch(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getRawY();
                // Positive when the finger moves up, and only the step since the last move.
                int deltaY = (int) (lastY - y);
                lastY = y;
                if (listener.onTouchPointer(ev, touchSlop)) {
                    float pulled = y - downY;
                    if (pullEnabled && !refreshing && pulled > 0 && isAtTop()) {
                        // The header follows half the pull, and a refresh is ready past its height.
                        int height = (int) (pulled / 2);
                        setHeaderHeight(height);
                        // Example at density 2: a 240 px drag gives height 120, at least 100, so a
                        // refresh is ready; dragging back under 200 px clears it again.
                        refreshReady = height >= headerHeight;
                        // Consuming the move stops the list scrolling during the pull.
                        return true;
                    }
                    // Reached only when the pull case does not apply.
                    if (deltaY > 0 && isAtBottom() && listener.onKeyAction(deltaY)) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshReady) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                if (listener.onTouch(ev)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
