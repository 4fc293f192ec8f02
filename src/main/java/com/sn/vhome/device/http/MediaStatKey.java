/*
 * Supplies short wire keys for media statistics fields such as type, count, range, days and used
 * space.
 */
package com.sn.vhome.device.http;

	
public enum MediaStatKey {

	niDid("Did"),
	niMediaType("MType"),
	niCount("Count"),
	niRange("Range"),
	niDays("Days"),
	niUsedSpace("Used");
	
	private String key;
	private MediaStatKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
