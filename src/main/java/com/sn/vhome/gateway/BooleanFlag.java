/*
 * Maps the two flag constants to string codes: True to "1", Flase to "0".
 */
package com.sn.vhome.gateway;

/**
 * 是否开启
 *
 */
public enum BooleanFlag {

	True("1"),
	Flase("0");

	private String value;

	private BooleanFlag(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
