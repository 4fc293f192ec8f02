/*
 * Shows a humiture sensor's current temperature and humidity in the extra area of the shared
 * sensor configuration screen, after checking that sensorInfo is a HumitureSensor.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.HumitureSensor;

public class HumitureSensorOption extends SensorConfOption {

    private HumitureSensor sensorData;

    private TextView tempText, humiText;

    @Override
    public void handleIntent(Intent intent) {
        // The superclass handling runs first. A sensorInfo of any other type gets a params_error
        // toast and finishes the activity, with sensorData left null.
        super.handleIntent(intent);
        if (sensorInfo instanceof HumitureSensor) {
            sensorData = (HumitureSensor) sensorInfo;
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
        // The view fields are filled in createExtraView before this runs; both readings are shown as
        // raw numbers.
        super.initListeners();
        tempText.setText(String.valueOf(sensorData.getTemperature()));
        humiText.setText(String.valueOf(sensorData.getHumidity()));
    }

    @Override
    protected View createExtraView() {
        // Both text views are looked up here so that initListeners can fill them.
        View view = LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_humiture, null);
        tempText = (TextView) view.findViewById(R.id.sensor_temp);
        humiText = (TextView) view.findViewById(R.id.sensor_humi);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only clicks that pass checkClickInterval() are handed to the superclass.
        if (this.checkClickInterval()) {
            super.onClick(v);
        }
    }
}
