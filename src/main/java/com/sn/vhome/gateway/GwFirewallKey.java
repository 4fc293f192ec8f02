/*
 * Single key giving the wire name FW for the gateway firewall field.
 */
package com.sn.vhome.gateway;

public enum GwFirewallKey {
	gwFirewall("FW");

	private final String value;

	private GwFirewallKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
