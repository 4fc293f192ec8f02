/*
 * Visitor actions whose string codes equal their constant names, "view" and "ring".
 */
package com.sn.vhome.constants;

public enum VisitorAction {
	/**
	 * “view":只查看
	 */
	view("view"),
	/**
	 * ”ring":响铃
	 */
	ring("ring");

	private final String value;

	private VisitorAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
