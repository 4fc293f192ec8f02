/*
 * Switch action kinds, each holding the string code that getValue returns.
 */
package com.sn.vhome.panel;

public enum SwitchAction {
	activeSw("2"), toggle("7"), userDef("99");

	private final String value;

	private SwitchAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
