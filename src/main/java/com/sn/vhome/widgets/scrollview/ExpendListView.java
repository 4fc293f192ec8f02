package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可展开的ListView
 */
public class ExpendListView extends ListView {

    public ExpendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // measure with a very large AT_MOST height so every item is laid out
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size inside the 30 bits MeasureSpec leaves for it, so
        // the list reports its full content height inside a scrolling parent.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
