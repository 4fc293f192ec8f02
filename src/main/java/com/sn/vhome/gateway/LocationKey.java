/*
 * Field names for a location record; each wire name equals its constant name.
 */
package com.sn.vhome.gateway;

public enum LocationKey {
	longitude("longitude"),		// (float)
	latitude("latitude"),		// (float)
	position("position");		// (string)

	private final String value;

	private LocationKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
