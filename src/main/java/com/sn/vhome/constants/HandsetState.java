/*
 * Handset states IDLE and PUTDOWN, coded as "0" and "1".
 */
package com.sn.vhome.constants;

public enum HandsetState {

	IDLE("0"),
	PUTDOWN("1");

	private final String value;

	private HandsetState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
