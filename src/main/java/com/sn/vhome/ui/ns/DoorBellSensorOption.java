/*
 * Shows the doorbell sensor layout in the extra area of the shared sensor configuration screen,
 * accepting only a DoorbellSensor as sensorInfo.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.DoorbellSensor;

public class DoorBellSensorOption extends SensorConfOption {

    private DoorbellSensor sensorData;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // After the superclass handling, any other sensorInfo type shows a params_error toast and
        // finishes the activity.
        if(sensorInfo instanceof DoorbellSensor){
            sensorData = (DoorbellSensor)sensorInfo;
        } else {
            showToast(R.string.params_error);
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
    
    @Override
    protected View createExtraView() {
        return LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_doorbell, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks reach the superclass only when checkClickInterval() allows them.
        if (this.checkClickInterval()) {
            super.onClick(v);
        }
    }
}
