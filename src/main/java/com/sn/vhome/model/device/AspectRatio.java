/*
 * Aspect ratios, each holding the string code that getValue returns; LiveStream defaults to
 * Ratio5X4.
 */
package com.sn.vhome.model.device;

public enum AspectRatio {

	Ratio16X9("1"),
	Ratio9X16("2"),
	Ratio5X4("3");
	
	private final String value;
	private AspectRatio(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
}
