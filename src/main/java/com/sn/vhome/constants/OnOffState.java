/*
 * On/off state whose constants map to the strings "0" and "1".
 */
package com.sn.vhome.constants;

public enum OnOffState {
	OFF("0"), ON("1");

	private final String value;

	private OnOffState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
