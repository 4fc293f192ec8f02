/*
 * Supplies the short wire keys for calendar request parameters and reply fields, each read through
 * getKey.
 */
package com.sn.vhome.device.http;

public enum CalendarKey {

	niDid("Did"),
	niBefore("Bf"),
	niDay("Day"),
	niDaysAgo("Ago");
	
	private String key;
	private CalendarKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
