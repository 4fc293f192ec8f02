/*
 * Numeric codes for media kinds, stored as text by MediaEntry.setMediaType.
 */
package com.sn.vhome.protocol.ni;

public enum MediaType {
	Video(1),
	Picture(2);

	private final int value;
	
	private MediaType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
}
