/*
 * Switch state whose constants CLOSE and OPEN map to "0" and "1".
 */
package com.sn.vhome.constants;

public enum SwitchState {
	CLOSE("0"), OPEN("1");

	private final String value;

	private SwitchState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
