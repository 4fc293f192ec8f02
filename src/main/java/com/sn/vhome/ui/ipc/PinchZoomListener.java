/*
 * Records the scale factor of the first pinch step while pinch mode is active, and keeps that
 * value until the fragment resets pinchScale to -1.
 */
package com.sn.vhome.ui.ipc;

import android.view.ScaleGestureDetector;

class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final IpcPlayerFragment activity;

    PinchZoomListener(final IpcPlayerFragment ipcPlayerFragment) {
        this.activity = ipcPlayerFragment;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        final float scale = detector.getScaleFactor();
        // A factor of exactly 1 means no change, so it is never taken as the first step.
        if (activity.pinchActive && scale != 1.0f) {
            if (activity.pinchScale == -1.0f) {
                // the first zoom operator
                activity.pinchScale = scale;
            }
        }
        return true;
    }
}
