/*
 * Codes for how a device connects: "0" for wan, "1" for wifi.
 */
package com.sn.vhome.gateway;

/**
 * 设备连接类型
 */
public enum NetworkType2 {
	wan("0"), wifi("1");

	private final String value;

	private NetworkType2(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
