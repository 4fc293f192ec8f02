/*
 * Holds the single field name "Webk" for the swWebKey setting.
 */
package com.sn.vhome.constants;

public enum WebKeyField {
	swWebKey("Webk");
	private final String value;

	private WebKeyField(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
