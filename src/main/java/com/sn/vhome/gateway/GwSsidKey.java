/*
 * Single key mapping the gateway SSID field to the wire name Ssid.
 */
package com.sn.vhome.gateway;

public enum GwSsidKey {
	gwSSID("Ssid");

	private String value;

	private GwSsidKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
