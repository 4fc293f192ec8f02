/*
 * Supplies short wire keys for media file id, size and creation time fields.
 */
package com.sn.vhome.device.http;

public enum MediaFileKey {

	niDid("Did"),
	niMid("Mid"),
	niFileSize("Size"),
	niCreationTime("CTime");
	
	private String key;
	private MediaFileKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
