/*
 * Moves the popup window by recomputing its layout position on every touch on the drag area and
 * applying it through the owner's WindowManager.
 */
package com.sn.vhome.utils;

import android.view.MotionEvent;
import android.view.View;

// 拖动事件
class PopupDragListener implements View.OnTouchListener {

    final IncomingCallPopup owner;

    PopupDragListener(IncomingCallPopup popup) {
        owner = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: a touch at raw (500, 800) with a measured layout of 300 by 200 gives x = 500 -
        // 150 = 350 and y = 800 - 100 - 25 = 675; the measured sizes come from the measure pass in
        // show.
        owner.layoutParams.x = (int) event.getRawX() - owner.screenLayout.getMeasuredWidth() / 2;
        owner.layoutParams.y = (int) event.getRawY() - owner.screenLayout.getMeasuredHeight() / 2 - 25;

        owner.windowManager.updateViewLayout(owner.popupView, owner.layoutParams);
        // Returning false leaves the event unconsumed.
        return false;
    }
}
