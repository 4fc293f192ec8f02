/*
 * Connects the PTZ touch pad to the player. A touch down shows the controller, and a lift or
 * cancel schedules it to hide. The start of a gesture sends a STOP command, and each pad direction
 * is mapped to the device-control Direction and sent through the service. Commands go out only
 * while isPtzAvailable() is true and the service is set.
 */
package com.sn.vhome.ui.ipc;

import android.view.MotionEvent;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.function.Direction;
import com.sn.vhome.widgets.function.OnSeekTouchListener;

class PtzTouchListener implements OnSeekTouchListener {

    final IpcPlayer player;

    PtzTouchListener(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void onStart() {
        if (player.isPtzAvailable()) {
            Logger.debug(player.getClassName(), "ptz onclick...");
            if (player.nexusService != null) {
                // The fully qualified name picks the device-control Direction, not the pad's own
                // Direction type imported above.
                player.nexusService.controlPtz(player.deviceId, player.subDid, com.sn.vhome.device.http.Direction.STOP);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                player.showControllerLayout();
                break;

            case MotionEvent.ACTION_UP:
            // Cancel is treated like a lift, so an interrupted touch still lets the controller
            // hide.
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
            // Stays null unless the pad direction is one of the four handled below.
            com.sn.vhome.device.http.Direction orientation = null;
            switch (direction) {
                case down:
                    orientation = com.sn.vhome.device.http.Direction.DOWN;
                    break;
                case up:
                    orientation = com.sn.vhome.device.http.Direction.UP;
                    break;
                case left:
                    orientation = com.sn.vhome.device.http.Direction.LEFT;
                    break;
                case right:
                    orientation = com.sn.vhome.device.http.Direction.RIGHT;
                    break;
                // Any other pad direction leaves orientation null, so no command is sent.
                default:
                    break;
            }
            if (player.nexusService != null && orientation != null) {
                player.nexusService.controlPtz(player.deviceId, player.subDid, orientation);
            }
        }
    }
}
