/*
 * Custom View that paints the adapter's items in rows centred on currentItem and lets the user
 * drag or tap to change it. Three paths share this state: setCurrentItem changes the index and
 * notifies the change listeners, onDraw paints the rows around that index shifted by scrollOffset,
 * and onTouchEvent turns drag distance into scrollOffset and whole-row steps through
 * setCurrentItem. Every vertical size comes from one row height, textSize plus
 * additionalItemHeight. Attributes are read once in the constructor, and nothing is drawn or
 * handled until an adapter with items is set.
 */
package com.sn.vhome.widgets.timeselection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.Styleable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows visible_item_num items of its adapter around the current one, which is
 * drawn in value_text_color with the label beside it. Dragging turns the wheel; on release it
 * settles on the nearest item. A cyclic wheel wraps around at its ends.
 */
public class WheelView extends View {

    /** Text size in pixels; callers may set it directly. */
    public int textSize;

    /**
     * Held with a wildcard because items may be of any type; drawing only uses their text through
     * textOf.
     */
    private TimeWheelAdapter<?> adapter;

    /**
     * Index into the adapter, kept within 0..count-1 by setCurrentItem and reset to 0 when the
     * adapter changes.
     */
    private int currentItem = 0;

    /**
     * When true, an index past either end wraps modulo the count, both when drawing and when
     * stepping.
     */
    private boolean cyclic = false;

    private String label;

    /**
     * Rows that fit in the measured height. onDraw paints one extra row on each side so that rows
     * partly scrolled in are already drawn.
     */
    private int visibleItems;

    private int itemsTextColor;

    private int valueTextColor;

    /**
     * Extra pixels added to textSize to give the row height.
     */
    private int additionalItemHeight;

    /**
     * Optional highlight behind the centre row, one row tall and the full view width.
     */
    private Drawable centerDrawable;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Y of the previous touch event, so each move adds only the distance since then.
     */
    private float lastY;

    /** Offset of the drag in pixels, less than one item height once items have been stepped. */
    private float scrollOffset;

    /**
     * True from a drag's first move until release. It makes the start and stop listeners fire once
     * per drag, and it lets a release without movement count as a tap.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When an attribute is absent the defaults apply: 15dp extra row height, 18sp text, five
        // visible rows, and not cyclic.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.WheelView, defStyle, 0);
        itemsTextColor = a.getColor(Styleable.WheelView_items_text_color, 0xff888888);
        valueTextColor = a.getColor(Styleable.WheelView_value_text_color, 0xff000000);
        additionalItemHeight = a.getDimensionPixelSize(Styleable.WheelView_additional_item_height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        textSize = a.getDimensionPixelSize(Styleable.WheelView_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        visibleItems = a.getInt(Styleable.WheelView_visible_item_num, 5);
        cyclic = a.getBoolean(Styleable.WheelView_circlable, false);
        centerDrawable = a.getDrawable(Styleable.WheelView_center_drawable);
        label = a.getString(Styleable.WheelView_lable_text);
        // The TypedArray is recycled after reading and isn't touched afterwards.
        a.recycle();
        // Centre alignment makes the x given to drawText the middle of each item. onDraw switches
        // to left alignment for the label and back again.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Text rule shared by all adapters: null gives empty text, a WheelItem gives its own text, and
     * anything else gives toString.
     */
    static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        return item instanceof WheelItem ? ((WheelItem) item).onGetWheelItemText() : item.toString();
    }

    /**
     * The cast is unchecked; the adapter that was set may hold any item type, whatever this
     * signature says.
     */
    @SuppressWarnings("unchecked")
    public TimeWheelAdapter<String> getAdapter() {
        return (TimeWheelAdapter<String>) adapter;
    }

    public void setAdapter(TimeWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Position and drag offset are reset because the old index may not exist in the new
        // adapter. No change listener is told.
        currentItem = 0;
        scrollOffset = 0;
        // The width depends on the new adapter's getMaximumLength, so a new layout is requested,
        // not just a redraw.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items there is nothing to select.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps in either direction. With count 10, index -1 gives ((-1 % 10) + 10) % 10 = 9,
            // and index 12 gives 2. A non-cyclic wheel ignores out-of-range requests instead.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, with the old index first, and they run before the
        // redraw is requested.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        // Affects only later drawing and stepping; currentItem stays as it is.
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * One row in pixels. Every vertical position, the measured height and the drag thresholds use
     * it.
     */
    private int getItemHeight() {
        return textSize + additionalItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is set before measuring because measureText depends on it.
        paint.setTextSize(textSize);
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // The width is the width of "0" times the longest item length plus two characters of
        // margin. A 10px "0" with maxLength 2 gives 40px before padding.
        int width = (int) (paint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        if (label != null) {
            // The label width is added so the label drawn beside the value fits.
            width += (int) paint.measureText(label);
        }
        // Exactly visibleItems rows. Five rows of 18 + 15 = 33px give 165px plus padding.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most constraint from the parent override the wanted
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no items there is nothing to draw, and this also keeps the modulo below from
        // dividing by zero.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        int itemHeight = getItemHeight();
        // The current row is centred vertically, the same centre that onTouchEvent measures taps
        // from.
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (centerDrawable != null) {
            // The highlight covers only the centre row and doesn't move with scrollOffset.
            centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
            centerDrawable.draw(canvas);
        }
        paint.setTextSize(textSize);
        // Draws one row more than half the visible rows on each side. With five visible rows half
        // is 3, so rows -3..3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // Past an end, a plain wheel leaves the row blank and a cyclic wheel wraps the index.
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            // Row i sits i row heights from the centre, and every row is shifted by the current
            // drag offset.
            float y = centerY + i * itemHeight + scrollOffset;
            // The colour follows the row slot, not the offset, so the centre slot keeps the value
            // colour while it is dragged.
            paint.setColor(i == 0 ? valueTextColor : itemsTextColor);
            // Baseline puts the text's middle on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(adapter.getItem(index)), centerX, baseline, paint);
        }
        if (label != null) {
            paint.setColor(valueTextColor);
            paint.setTextAlign(Paint.Align.LEFT);
            // The label sits one space to the right of the current value's text, so it moves with
            // the value's width. It stays on the centre row even during a drag.
            float valueWidth = paint.measureText(textOf(adapter.getItem(currentItem)));
            canvas.drawText(label, centerX + valueWidth / 2 + paint.measureText(" "),
                    centerY - (paint.descent() + paint.ascent()) / 2, paint);
            // Restored because the paint is shared, and the next row or frame expects centred
            // text.
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel doesn't consume touches, so they fall through to the parents.
        if (!isEnabled() || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move marks a drag. A down followed directly by an up stays a tap.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onWheelStart(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each full item height dragged steps the current item by one.
                while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // Steps at half a row so the nearest item becomes current. Dragging down 20px
                    // with 33px rows passes 16.5, so the offset becomes -13 and the item before
                    // becomes current. At the first item of a plain wheel the loop stops, and the
                    // offset keeps following the finger until release.
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // The same rule upward: dragging up steps to the next item, and the loop stops at
                // the last item unless the wheel is cyclic.
                while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back to the current row by dropping the offset, with no fling or
                // animation.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onWheelStop(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the centre moves one item that way.
                    float dy = event.getY() - getHeight() / 2f;
                    if (Math.abs(dy) > itemHeight / 2f) {
                        // Steps by the tap's distance from the centre in whole rows, rounded. With
                        // 33px rows, a tap 70px below gives round(2.12) = 2, so two items forward;
                        // a tap within half a row does nothing.
                        setCurrentItem(currentItem + (int) Math.signum(dy) * Math.round(Math.abs(dy) / itemHeight));
                    }
                }
                break;
        }
        // Consuming every event handled here keeps the move and up events coming to this view.
        return true;
    }
}
