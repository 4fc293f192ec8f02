/*
 * Pinch gesture listener that records the first scale factor reported while the player is being
 * touched and ignores the later reports.
 */
package com.sn.vhome.ui.ipc;

import android.view.ScaleGestureDetector;

class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final IpcPlayer player;

    PinchScaleListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 当两指捏合缩放时，detector.getScaleFactor()的值会在0.0~1.0之间；
        // 当两指张开放大时，detector.getScaleFactor()的值会大于1；这个值会在一次合法手势中循环上报；
        float scaleFactor = detector.getScaleFactor();
        if (player.touching && scaleFactor != 1.0f) {
            // A value of -1 means no reading yet, so only the first one is kept; for example, 0.9
            // at the start of a pinch stays even if 0.8 follows.
            if (player.pinchScale == -1f) {
                player.pinchScale = scaleFactor;
            }
        }
        // Returning true tells the detector the event was handled, so each factor is measured from
        // the previous report rather than accumulated.
        return true;
    }
}
