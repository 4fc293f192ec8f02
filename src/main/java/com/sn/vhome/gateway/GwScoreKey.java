/*
 * Wire field names for the gateway's overall score and its sub-scores: SSID password, web
 * password, firewall, portal and memory.
 */
package com.sn.vhome.gateway;

public enum GwScoreKey {
	gwScore("Score"),
	gwSSIDPWScore("SPwSc"),
	gwWebPWScore("WPwSc"),
	gwFirewallScore("FirewSc"),
	gwPortalScore("PortalSc"),
	gwMemoryScore("MemSc");

	private final String value;

	private GwScoreKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
