/*
 * Supplies short wire keys for a file's name, size and type fields.
 */
package com.sn.vhome.device.http;

public enum FileKey {

	niName("Name"), niSize("Size"), niType("FType");

	private String key;

	private FileKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
