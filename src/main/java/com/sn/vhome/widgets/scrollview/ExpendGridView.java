/*
 * Grid view that ignores the height limit its parent gives and measures itself tall enough for
 * every row, so it can sit inside a scrolling container without scrolling on its own.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可展开的GridView
 */
public class ExpendGridView extends GridView {

    public ExpendGridView(Context context) {
        this(context, null);
    }

    public ExpendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpendGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // measure with a very large AT_MOST height so every row is laid out
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
