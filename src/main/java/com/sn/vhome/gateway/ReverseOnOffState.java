/*
 * Package-private codes with enabled as "1" and disabled as "0", the inverse of OnOffState.
 */
package com.sn.vhome.gateway;

enum ReverseOnOffState {

	enabled("1"),
	disabled("0");

	private final String value;

	private ReverseOnOffState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
