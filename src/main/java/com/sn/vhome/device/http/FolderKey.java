/*
 * Supplies short wire keys for folder range, path and count fields.
 */
package com.sn.vhome.device.http;

public enum FolderKey {

	niRange("Range"), niFolderPath("Path"), niCount("Count");

	private String key;

	private FolderKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
