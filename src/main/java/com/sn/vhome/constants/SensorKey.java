/*
 * Sensor field names. swSensorID shares the "Did" string with LinkageKey.swSensorID, and
 * swSensorDefence shares "Def" with DeviceInfoKey.swDefence.
 */
package com.sn.vhome.constants;

public enum SensorKey {
	swSensorID("Did"), 
	swSensorName("Name"),
	SwSensorWire("Wire"),
	/**
	 * 设备小类型
	 */
	swSensorDeviceType("Dtype"),
	/**
	 * 传感器值
	 */
	swSensorValue("Value"),
	/**
	 * 防御状态
	 */
	swSensorDefence("Def");

	private final String value;

	private SensorKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
