/*
 * Photo categories with string codes "0" to "5" that getValue returns; the constants and codes are
 * the same as LocationKind's.
 */
package com.sn.vhome.protocol.ni;

public enum PhotoCategory{
	Other("0"),Natural("1"),Street("2"),Shop("3"),Food("4"),Child("5");
	
	private String value;
	private PhotoCategory(String value)
	{
		this.value = value;
	}
	public String getValue() {
		return value;
	}
}
