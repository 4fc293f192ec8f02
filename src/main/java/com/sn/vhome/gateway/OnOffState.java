/*
 * Here enabled is coded "0" and disabled "1", the opposite of ReverseOnOffState.
 */
package com.sn.vhome.gateway;

public enum OnOffState {

	enabled("0"),
	disabled("1");

	private final String value;

	private OnOffState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
