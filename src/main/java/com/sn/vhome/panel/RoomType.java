/*
 * Room categories, each tied to the numeric string code that getValue returns: 0 through 13, and
 * 99 for other.
 */
package com.sn.vhome.panel;

public enum RoomType {
	room("0"), entry("1"), living("2"), dining("3"), kitchen("4"), front("5"), study("6"), bed("7"), pass("8"), garden("9"), ktv("10"), gym("11"), relay("12"), balcony("13"), other("99");

	private final String value;

	private RoomType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
