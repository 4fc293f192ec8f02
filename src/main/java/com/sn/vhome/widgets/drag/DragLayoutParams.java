/*
 * Carries a child's size plus the pixel position where RearrangeableLayout puts its top-left
 * corner. x and y start at 0, so a child with no position set sits in the top-left corner. Params
 * converted from another kind keep only width and height.
 */
package com.sn.vhome.widgets.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Size of a child of a RearrangeableLayout and its top-left position in pixels.
 */
public class DragLayoutParams extends ViewGroup.LayoutParams {

    public int x;

    public int y;

    public DragLayoutParams(int width, int height) {
        super(width, height);
    }

    public DragLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
