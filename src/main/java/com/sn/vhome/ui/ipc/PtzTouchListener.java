package com.sn.vhome.ui.ipc;

import android.view.MotionEvent;

import com.sn.vhome.device.control.PtzDirection;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.function.Direction;
import com.sn.vhome.widgets.function.OnSeekTouchListener;

/**
 * Turns seek-pad gestures into PTZ commands and keeps the controller visible while touched.
 */
class PtzTouchListener implements OnSeekTouchListener {

    final IpcPlayer player;

    PtzTouchListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void onStart() {
        // A new touch first sends STOP so any previous movement ends before a new direction is
        // sent.
        if (player.isPtzAvailable()) {
            Logger.debug(player.getClassName(), "ptz onclick...");
            if (player.nexusService != null) {
                player.nexusService.controlPtz(player.deviceId, player.subDid, PtzDirection.STOP);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                player.showControllerLayout();
                break;

            // Lifting or cancelling the touch restarts the auto-hide timer.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                player.scheduleHideController();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDirection(Direction direction) {
        if (player.isPtzAvailable()) {
            Logger.debug(player.getClassName(), "ptz direction=" + direction);
            // Directions not mapped below stay null and send nothing.
            PtzDirection orientation = null;
            switch (direction) {
                case down:
                    orientation = PtzDirection.DOWN;
                    break;
                case up:
                    orientation = PtzDirection.UP;
                    break;
                case left:
                    orientation = PtzDirection.LEFT;
                    break;
                case right:
                    orientation = PtzDirection.RIGHT;
                    break;
                default:
                    break;
            }
            if (player.nexusService != null && orientation != null) {
                player.nexusService.controlPtz(player.deviceId, player.subDid, orientation);
            }
        }
    }
}
