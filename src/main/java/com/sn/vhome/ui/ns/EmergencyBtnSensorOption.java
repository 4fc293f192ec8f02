/*
 * Shows the emergency button layout in the extra area of the shared sensor configuration screen,
 * and only an EmergencyButtonSensor is accepted as sensorInfo.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.EmergencyButtonSensor;

public class EmergencyBtnSensorOption extends SensorConfOption {

    private EmergencyButtonSensor sensorData;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Once the superclass has handled the intent, any other sensorInfo type shows a
        // params_error toast and ends the activity.
        if(sensorInfo instanceof EmergencyButtonSensor){
            sensorData = (EmergencyButtonSensor)sensorInfo;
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
        return LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_emergency_btn, null);
    }

    @Override
    public void onClick(View v) {
        // Only clicks that pass checkClickInterval() are handed on to the superclass.
        if (this.checkClickInterval()) {
            super.onClick(v);
        }
    }
}
