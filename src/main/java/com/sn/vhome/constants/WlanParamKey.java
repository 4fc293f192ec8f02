/*
 * Wlan config keys; the wlan tasks URL-encode or decode only the swSSIDName and swSSIDKey values.
 */
package com.sn.vhome.constants;

public enum WlanParamKey {
	swSSIDName("Ssid"),
	swSSIDKey("Key"),
	swWanStatus("Wst");

	private final String value;

	private WlanParamKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
