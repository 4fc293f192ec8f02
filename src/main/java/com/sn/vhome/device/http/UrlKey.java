/*
 * Supplies short wire keys for a map, three URL kinds and a NAT flag.
 */
package com.sn.vhome.device.http;

public enum UrlKey {

	niMap("Map"),

	niIdlUrl("Idl"),

	niImlUrl("Iml"),

	niMslUrl("Msl"),

	niIsBehindNat("Nat");

	private String key;

	private UrlKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
