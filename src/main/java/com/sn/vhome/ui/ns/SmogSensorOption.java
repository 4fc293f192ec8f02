/*
 * Option screen for smoke sensors. After the superclass parses the intent, it accepts only a
 * SmogSensor and supplies the smog layout as its extra view. Clicks are throttled before being
 * passed to the superclass.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SmogSensor;

public class SmogSensorOption extends SensorConfOption {

	private SmogSensor smogSensor;
	
	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Any other sensorInfo, including null, fails the instanceof test, shows a parameter error
		// and finishes the screen.
		if (sensorInfo instanceof SmogSensor) {
			this.smogSensor = (SmogSensor) this.sensorInfo;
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
		return LayoutInflater.from(this).inflate(R.layout.frame_view_sensor_smog, null);
	}
	@Override
	public void onClick(android.view.View v) {
		if (!checkClickInterval()) {
			return;
		}
		super.onClick(v);
	}
}
