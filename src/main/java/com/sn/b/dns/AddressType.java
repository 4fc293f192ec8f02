/*
 * Two address kinds, each carrying a fixed integer code.
 */
package com.sn.b.dns;

public enum AddressType {

	domain(0),ip(1);
	
	final int code;
	
	AddressType(int code) {
		this.code = code;
	}
	
	/**
	 * Get unique code
	 */
	public int getCode() {
		return code;
	}
	
}
