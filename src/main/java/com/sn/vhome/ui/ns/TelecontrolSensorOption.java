/*
 * Option screen for remote controls. After the superclass reads the intent, it accepts only a
 * TelecontrolSensor and logs its four key values; any other sensor gets a parameter error and the
 * screen finishes. It supplies the telecontrol layout as its extra view and throttles clicks
 * before the superclass handles them.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.TelecontrolSensor;
import com.sn.vhome.utils.Logger;

public class TelecontrolSensorOption extends SensorConfOption {

	private static final String TAG = TelecontrolSensorOption.class.getCanonicalName();
	
	private TelecontrolSensor telecontrolSensor;
	
	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// A null or different sensorInfo fails the instanceof test and takes the error branch.
		if (sensorInfo instanceof TelecontrolSensor) {
			this.telecontrolSensor = (TelecontrolSensor) this.sensorInfo;
			Logger.debug(getClassName(), "sensor-control telecontrol:1->" + this.telecontrolSensor.getKey1() 
					+ " \t2->" + this.telecontrolSensor.getKey2() 
					+ " \t3->" + this.telecontrolSensor.getKey3() 
					+ " \t4->" + this.telecontrolSensor.getKey4());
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
		return LayoutInflater.from(TelecontrolSensorOption.this).inflate(R.layout.frame_view_sensor_telcontrol, null);
	}
	@Override
	public void onClick(android.view.View v) {
		if (!checkClickInterval()) {
			return;
		}
		super.onClick(v);
	}

	
}
