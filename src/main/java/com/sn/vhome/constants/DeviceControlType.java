/*
 * Device control types whose string codes are identical to their constant names.
 */
package com.sn.vhome.constants;

public enum DeviceControlType {
	/**
	 * 开关
	 */
	slo("slo"),
	/**
	 * 灯
	 */
	led("led"),
	pow("pow"),
	temp("temp");

	private final String value;

	private DeviceControlType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
