/*
 * Sensor kinds, each pairing a numeric string code with the drawable used as its home icon.
 * findByValue maps a received code back to a constant and falls back to unknow for anything it
 * does not recognize.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;

public enum SensorType {
	/**
	 * 未知
	 */
	unknow("0", R.drawable.device_sub_unknow_home),
	/**
	 * 门磁传感器
	 */
	doorSensor("1", R.drawable.device_sub_magnetometer_home),
	/**
	 * 红外线传感器
	 */
	infraredSensor("2", R.drawable.device_sub_infrared_home),
	/**
	 * 烟雾传感器
	 */
	smogSensor("3", R.drawable.device_sub_smoke_home),
	/**
	 * 温湿度传感器
	 */
	humitureSensor("4", R.drawable.device_sub_humiture_home),
	/**
	 * 光照传感器
	 */
	beamSensor("5", R.drawable.device_sub_beam_home),
	/**
	 * 紧急按钮传感器
	 */
	emergencyBtnSensor("6", R.drawable.device_sub_emergencybtn_home),
	/**
	 * 门铃传感器
	 */
	doorbellSensor("7", R.drawable.device_sub_doorbell_home),
	/**
	 * 遥控器
	 */
	telecontrolSensor("8", R.drawable.device_sub_remotecontrol_home),
	/**
	 * 开关
	 */
	switchSensor("255", R.drawable.device_sub_smart_socket_home);

	private final String value;

	private final int iconRes;

	private SensorType(String value, int iconRes) {
		this.value = value;
		this.iconRes = iconRes;
	}

	public String getValue() {
		return value;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Each test calls equals on the constant's own code, so a null argument does not throw and
	 * yields unknow. Matching is exact, so "255" gives switchSensor while " 1" or "01" gives
	 * unknow. unknow's own code "0" is not tested but ends in the same fallback.
	 */
	public static SensorType findByValue(String value) {

		if (doorSensor.getValue().equals(value)) {
			return doorSensor;
		} else if (infraredSensor.getValue().equals(value)) {
			return infraredSensor;
		} else if (smogSensor.getValue().equals(value)) {
			return smogSensor;
		} else if (humitureSensor.getValue().equals(value)) {
			return humitureSensor;
		} else if (beamSensor.getValue().equals(value)) {
			return beamSensor;
		} else if (emergencyBtnSensor.getValue().equals(value)) {
			return emergencyBtnSensor;
		} else if (doorbellSensor.getValue().equals(value)) {
			return doorbellSensor;
		} else if (telecontrolSensor.getValue().equals(value)) {
			return telecontrolSensor;
		} else if (switchSensor.getValue().equals(value)) {
			return switchSensor;
		} else {
			return unknow;
		}
	}
}
