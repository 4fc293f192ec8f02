/*
 * Wireless field names; swSSIDName and swSSIDKey carry the same strings as WlanParamKey's
 * constants.
 */
package com.sn.vhome.constants;

public enum WirelessKey {
	swSSIDName("Ssid"),
	swSSIDKey("Key"),
	swIsSSIDBroadcasted("Broadcast"),
	swIsWirelessOpened("Wenable");

	private final String value;

	private WirelessKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
