/*
 * Push event types, each mapped by getValue to its lowercase string name.
 */
package com.sn.vhome.constants;

public enum PushEventType {
	LAUNCH("launch"),
	ALERT("alert");

	private final String value;

	private PushEventType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
