/*
 * Stores the chosen colour and a colour temperature derived from the slider percent. It schedules
 * message 2 while dragging, and on release cancels that and applies the temperature.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.function.OnColorChangedListener;

class ColorTempLightsSeekListener implements OnColorChangedListener {

    final SensorColorTempLights lights;

    ColorTempLightsSeekListener(SensorColorTempLights cl) {
        this.lights = cl;
    }

    @Override
    public void onColorChanged(int move, int percent, int color) {
        //	move = 0, up = 1
        lights.colorValue = color;
        // Stored before the move check, so drag and release both keep it current.
        lights.temperatureValue = SubDevUtil.toColorTemp(percent);
        switch (move) {
            case 0:
                lights.messageHandler.schedule(2);
                break;
            case 1:
                // Cancelling first keeps a queued drag update from firing after the release value.
                lights.messageHandler.cancelPending(2);
                lights.applySaturation(lights.temperatureValue);
                break;
        }
    }
}
