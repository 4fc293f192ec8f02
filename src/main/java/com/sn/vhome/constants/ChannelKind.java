/*
 * Channel kinds, each mapped by getValue to its lowercase string code.
 */
package com.sn.vhome.constants;

public enum ChannelKind {

	IPC("ipc"), SLOT("slot");

	private final String value;

	private ChannelKind(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
