package com.sn.vhome.model.ne500;

/**
 * Matches the type field of SubDev.
 */
public enum SubDevType {

	Trigger("1"),
	Linkage("2"),
	TriggerAndLinkage("3"),
	;
	private final String key;
	private SubDevType(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
