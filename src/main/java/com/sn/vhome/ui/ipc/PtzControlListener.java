/*
 * Forwards gestures from a directional seek widget to the camera's pan-tilt control through the
 * fragment's service. It also keeps the on-screen controller visible while the widget is touched.
 * Commands are sent only when checkClickInterval allows and the service is bound.
 */
package com.sn.vhome.ui.ipc;

import android.view.MotionEvent;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.function.Direction;
import com.sn.vhome.widgets.function.OnSeekTouchListener;

class PtzControlListener implements OnSeekTouchListener {

    final IpcPlayerFragment activity;

    PtzControlListener(final IpcPlayerFragment ipcPlayerFragment) {
        this.activity = ipcPlayerFragment;
    }

    @Override
    public void onStart() {
        // Starting a touch on the widget sends STOP to the camera before any direction is chosen.
        if (activity.checkClickInterval()) {
            Logger.debug(activity.getClassName(), "ptz onclick...");
            if (activity.nexusService != null) {
                activity.nexusService.controlPtz(activity.did, activity.subDid, com.sn.vhome.device.http.Direction.STOP);
            }
        }
    }

    @Override
    public void onTouch(final MotionEvent me) {
        switch (me.getAction()) {
            // Down shows the controller; up or cancel restarts its auto-hide, so it disappears
            // after the finger lifts.
            case MotionEvent.ACTION_DOWN:
                activity.showController();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activity.scheduleAutoHide();
                break;
        }
    }

    @Override
    public void onDirection(final Direction direction) {
        if (activity.checkClickInterval()) {
            Logger.debug(activity.getClassName(), "ptz direction=" + direction);
            
            // The widget and the HTTP API each define a Direction type, so the API one is written
            // with its full name. Any value outside the four cases leaves dd null, and nothing is
            // sent.
            com.sn.vhome.device.http.Direction dd = null;
            switch (direction) {
                case down:
                    dd = com.sn.vhome.device.http.Direction.DOWN;
                    break;
                case up:
                    dd = com.sn.vhome.device.http.Direction.UP;
                    break;
                case left:
                    dd = com.sn.vhome.device.http.Direction.LEFT;
                    break;
                case right:
                    dd = com.sn.vhome.device.http.Direction.RIGHT;
                    break;
            }
            if (activity.nexusService != null && dd != null) {
                activity.nexusService.controlPtz(activity.did, activity.subDid, dd);
            }
        }
    }
}
