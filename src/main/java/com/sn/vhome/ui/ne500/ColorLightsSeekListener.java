/*
 * Stores the colour slider value, schedules message 3 while dragging, and on release cancels it
 * and applies the value at once.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.function.OnSizeChangedListener;

class ColorLightsSeekListener implements OnSizeChangedListener {

    final SensorColorLights lights;

    ColorLightsSeekListener(SensorColorLights cl) {
        this.lights = cl;
    }

    //	move = 0, up = 1
    @Override
    public void onSizeChanged(int move, int p) {
        lights.colorValue = p;
        switch (move) {
            case 0:
                lights.messageHandler.schedule(3);
                break;
            case 1:
                // Cancelling first keeps a queued drag update from firing after the final value is
                // sent.
                lights.messageHandler.cancelPending(3);
                lights.applyRawValue(p);
                break;
        }
    }
}
