/*
 * Pairs the two air-conditioner flags with the string values sent as a request parameter.
 */
package com.sn.vhome.remotecontrol;

public enum AirConditionerFlag {
	no_AirConditioner("0"),
	AirConditioner("1");
	
	private final String value;
	
	private AirConditionerFlag(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
