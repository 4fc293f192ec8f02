/*
 * Network interface types, mapped by getValue to the string codes "0" through "2".
 */
package com.sn.vhome.constants;

public enum NetworkType {
	/**
	 * 无线
	 */
	wireless("0"),
	/**
	 * 有线右网卡
	 */
	wiredRight("1"),
	/**
	 * 有线左网卡
	 */
	wiredLeft("2");

	private final String value;

	private NetworkType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
