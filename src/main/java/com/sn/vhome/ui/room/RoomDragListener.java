/*
 * Records where a room element was dragged to. It stores the new top and left, converted by
 * DeviceStateUtil against the screen size, on the ResRecord held in the view's tag.
 */
package com.sn.vhome.ui.room;

import android.graphics.Rect;
import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.widgets.drag.DragListener;

class RoomDragListener implements DragListener {
    final RoomActivity activity;

    RoomDragListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(View v, Rect oldRect, Rect newRect) {
        // Views with no tag are not room elements and are ignored.
        if (v.getTag() != null) {
            ResRecord rec = (ResRecord) v.getTag();
            rec.setVertical(DeviceStateUtil.quotient(activity.screenWidth, newRect.top));
            rec.setHorizontal(DeviceStateUtil.divide(activity.screenHeight, newRect.left));
            // nextOrder grows with each move, so the element moved last gets the highest order;
            // changed marks unsaved edits for the back button.
            rec.setOrder(activity.nextOrder++);
            activity.changed = true;
        }
    }
}
