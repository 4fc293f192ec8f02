/*
 * Supplies short wire keys for media entry fields, each read through getKey.
 */
package com.sn.vhome.device.http;

public enum MediaEntryKey {

	niMid("Did"),
	Nid("Nid"),
	niAddress("Addr"),
	niDuration("Dur");
	
	private String key;
	private MediaEntryKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
