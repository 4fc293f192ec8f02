/*
 * Scene categories with the string code that getValue returns; codes run from 1 to 9 without 7,
 * plus 99.
 */
package com.sn.vhome.panel;

public enum SceneType {
	exit("1"), reception("2"), relax("3"), morning("4"), sleep("5"), happy("6"), bath("8"), car("9"), other("99");

	private final String value;

	private SceneType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
