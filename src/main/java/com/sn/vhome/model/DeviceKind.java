/*
 * Selects which mapping DeviceDisplay applies to a device type string.
 */
package com.sn.vhome.model;

public enum DeviceKind {
	Host,
	Sensor,
	NS,
	SensorAdd, // 添加传感器
	Linkage // 联动传感器
	
}
