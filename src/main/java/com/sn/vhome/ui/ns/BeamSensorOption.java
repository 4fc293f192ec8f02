/*
 * Shows a beam sensor's distance reading in the extra area of the shared sensor configuration
 * screen and rejects any sensor that is not a BeamSensor.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.BeamSensor;

public class BeamSensorOption extends SensorConfOption {

    private TextView beamText;
    private BeamSensor sensorData;

    @Override
    public void handleIntent(Intent intent) {
        // Runs the superclass handling first, then requires sensorInfo to be a BeamSensor.
        // Otherwise a params_error toast is shown and the activity finishes, leaving sensorData
        // null.
        super.handleIntent(intent);
        if(sensorInfo instanceof BeamSensor){
            sensorData = (BeamSensor)sensorInfo;
        } else {
            showToast(R.string.params_error);
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
    
    @Override
    public void initListeners() {
        super.initListeners();
        // Runs after createExtraView has inflated the view, so beamText is set; sensorData was
        // assigned in handleIntent.
        beamText.setText(String.valueOf(sensorData.getDistance()));
    }

    @Override
    protected View createExtraView() {
        View view = LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_beam, null);
        beamText = (TextView) view.findViewById(R.id.sensor_beam);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are passed to the superclass only when checkClickInterval() returns true, and all
        // others are dropped.
        if (this.checkClickInterval()) {
            super.onClick(v);
        }
    }
}
