/*
 * Maps device parameter names, such as the SSID and credentials, to short wire keys read through
 * getKey.
 */
package com.sn.vhome.device.http;

public enum DeviceParamKey {
	niSSID("Ssid"),
	niDeviceType("Dtype"),
	niDeviceState("DState"),
	niThirdDevice("TDev"),
	niAuthenticate("Auth"),
	niUsername("Usr"),
	niPassword("Pwd");
	private final String key;

	private DeviceParamKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
