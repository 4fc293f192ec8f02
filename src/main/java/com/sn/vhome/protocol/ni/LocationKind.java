/*
 * Pairs each location kind with a string code from "0" to "5", kept in a private field.
 */
package com.sn.vhome.protocol.ni;

public enum LocationKind {
	Other("0"),Natural("1"),Street("2"),Shop("3"),Food("4"),Child("5");
	
	private String value;
	private LocationKind(String value)
	{
		this.value = value;
	}
}
