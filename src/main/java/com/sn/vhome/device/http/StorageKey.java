/*
 * Supplies short wire keys for storage totals, used and free space, threshold and usage breakdown.
 */
package com.sn.vhome.device.http;

public enum StorageKey {

	niTotal("Total"), niUsed("Used"), niThreshold("Thold"), niMediaUsed("Mused"), 
	niOtherUsed("Oused"), niFree("Free");

	private String key;

	private StorageKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
