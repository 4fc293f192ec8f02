/*
 * Applies messages for a SensorDI screen. Code 255 with a String sets deviceName and shows it as
 * the title tag, and 255 with a null obj is ignored. Every other code goes to handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

class SensorTitleHandler extends Handler {
    final SensorDI sensor;

    SensorTitleHandler(SensorDI sensor) {
        this.sensor = sensor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                sensor.handleCommonMessage(msg);
                break;
            case 255:
                if (msg.obj != null) {
                    sensor.deviceName = (String) msg.obj;
                    sensor.getTitleBar().setTitleTag(sensor.deviceName);
                }
                break;
        }
    }
}
