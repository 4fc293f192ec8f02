/*
 * Called on release only when the drag changed the child's bounds; oldRect is a copy the listener
 * may keep.
 */
package com.sn.vhome.widgets.drag;

import android.graphics.Rect;
import android.view.View;

/**
 * Told where a child of a RearrangeableLayout was dropped.
 */
public interface DragListener {

    void onPositionChanged(View v, Rect oldRect, Rect newRect);
}
