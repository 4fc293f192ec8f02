/*
 * Time modes; getValue gives "0" for TimeObj and "1" for HHMMObj.
 */
package com.sn.vhome.constants;

public enum TimeMode {
	/**
	 * 倒计时
	 */
	TimeObj("0"),
	/**
	 * 到点定时
	 */
	HHMMObj("1");

	private final String value;

	private TimeMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
