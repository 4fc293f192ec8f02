/*
 * Supplies the wire keys IpcMediaIndexTask uses for device id, index line and day.
 */
package com.sn.vhome.device.http;

public enum IndexKey {

	niDid("Did"), niLine("Ln"), niDay("Day");

	private String key;

	private IndexKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
