/*
 * Holds the wire name WMode for the work-mode parameter posted by SetAcapConfigTask.
 */
package com.sn.vhome.gateway;

public enum GwConfigKey2 {
	gwWorkMode("WMode");

	private final String value;

	private GwConfigKey2(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
