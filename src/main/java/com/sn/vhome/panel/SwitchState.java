/*
 * Off and on states, coded as the strings "0" and "1".
 */
package com.sn.vhome.panel;

public enum SwitchState {
	off("0"), on("1");

	private final String value;

	private SwitchState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
