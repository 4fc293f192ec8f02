/*
 * Shows the infrared sensor layout in the extra area of the shared sensor configuration screen,
 * accepting only an InfraredSensor as sensorInfo.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.InfraredSensor;

public class InfraredSensorOption extends SensorConfOption {

    private InfraredSensor sensorData;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Following the superclass handling, any other sensorInfo type shows a params_error toast
        // and finishes the activity.
        if(sensorInfo instanceof InfraredSensor){
            sensorData = (InfraredSensor)sensorInfo;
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
        return LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_infrared, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks go on to the superclass only when checkClickInterval() returns true.
        if (this.checkClickInterval()) {
            super.onClick(v);
        }
    }
}
