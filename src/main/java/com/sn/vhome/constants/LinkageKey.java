/*
 * Linkage field names; DeleteLinkageTask sends the linkage id under swLinkID's string.
 */
package com.sn.vhome.constants;

public enum LinkageKey {
	//联动ID
	swLinkID("LId"), 
	swLinkName("LName"),
	/**
	 * Sensor的ID
	 */
	swSensorID("Did"),
	swLinkOptions("Opts"),
	swLinkActions("Acts");

	private final String value;

	private LinkageKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
