/*
 * Builds a horizontally scrolling row of TextView tabs from a ViewPager's adapter, and paints the
 * indicator, underline and dividers itself. setViewPager installs a page listener on the pager and
 * calls notifyDataSetChanged, which rebuilds the tabs and restyles them. The pager's position,
 * held in currentPosition and currentPositionOffset, drives onDraw, and scrollToChild keeps a tab
 * in view. Styling comes from attributes in the constructor, with setters that restyle or redraw.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.Styleable;

/**
 * Row of text tabs, one per page of a ViewPager, with an indicator line under the current tab that
 * follows the pager as it scrolls, an underline across the whole strip and dividers between tabs.
 * Tapping a tab moves the pager there.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; every tab is a child of it, at the index of its page.
     */
    final LinearLayout tabsContainer;

    ViewPager pager;

    /**
     * Package-visible and only stored in this class; setViewPager takes the pager's single
     * listener slot.
     */
    ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * The page under the indicator's left end. onDraw reads it together with
     * currentPositionOffset, the fraction from 0 to 1 toward the next page.
     */
    int currentPosition = 0;

    float currentPositionOffset = 0f;

    /**
     * The page whose tab gets selectedTextColor in updateTabStyles.
     */
    int selectedPosition = 0;

    private int tabCount;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;

    private int underlineColor = 0x1A000000;

    private int dividerColor = 0x1A000000;

    private int indicatorHeight;

    private int underlineHeight;

    private int dividerPadding;

    private int tabPadding;

    private int scrollOffset;

    private int tabBackgroundResId;

    private boolean shouldExpand = false;

    private boolean textAllCaps = true;

    private int textSize;

    private int textColor = 0xFF666666;

    private int selectedTextColor = 0xFF666666;

    /**
     * The last position passed to scrollTo, so repeated calls with the same target do nothing.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport lets the tab row stretch to the strip's width when it would be narrower.
        setFillViewport(true);
        // A scroll view skips onDraw by default; this turns it on so the lines get painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults given in dp and sp and converted to pixels; the attributes below override them.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(Styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(Styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(Styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(Styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(Styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(Styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(Styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(Styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabBackgroundResId = a.getResourceId(Styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        shouldExpand = a.getBoolean(Styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(Styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();

        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        // The converted value is truncated to whole pixels, e.g. 52 dp at density 1.5 is 78.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required, since notifyDataSetChanged reads its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener previously set on the pager.
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so it must follow any change in page count or titles.
        // It needs setViewPager to have run first.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // Each tab's listener is given its index.
            tab.setOnClickListener(new TabClickListener(this, i));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // With shouldExpand, width 0 and weight 1 give every tab an equal share of the strip.
            // Otherwise each tab is as wide as its text plus tabPadding on both sides.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectedPosition = pager.getCurrentItem();
        updateTabStyles();
        // A new layout listener is added on every call.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // A background id of 0 clears the tab's background.
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            } else {
                v.setBackgroundResource(0);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setAllCaps(textAllCaps);
                // Both colours start equal, so the selected tab looks the same as the others until
                // setSelectedTextColor is called.
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    void scrollToChild(int position, int offset) {
        // With no tabs there is nothing to scroll to. Otherwise position must be a valid tab
        // index.
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except at the very start, scrollOffset pixels are left before the tab. A tab at left
        // 300, with offset 0 and scrollOffset 104, scrolls to 196, while tab 0 with offset 0
        // scrolls to its own left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout preview and an empty strip draw nothing beyond the scroll view itself.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator slides between the current tab and the next one as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // A linear blend between the two tabs: current 0–100, next 100–250 and offset 0.5 give
            // an indicator from 50 to 175.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // Drawn after the indicator, so where the two overlap the underline is on top.
        rectPaint.setColor(underlineColor);
        // Spans the whole container width, not just the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Draws tabCount − 1 dividers, one at each tab's right edge except the last, inset by
        // dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Tabs get their layout params when they are built, so existing tabs take the new value
        // only when notifyDataSetChanged rebuilds them.
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setTextSize(int textSizePx) {
        // In pixels; applied to the tabs right away through updateTabStyles.
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
