/*
 * Two-valued flag whose constants map to the strings "0" and "1".
 */
package com.sn.vhome.constants;

public enum BinaryFlag {
	FALSE("0"), TRUE("1");

	private final String value;

	private BinaryFlag(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
