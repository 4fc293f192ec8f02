/*
 * Wire field names for host status events; Mac, Atyp, Styp and Ts are also used by HostKey and
 * DataKey.
 */
package com.sn.vhome.gateway;

public enum StatusKey {

	hostMac("Mac"),
	statusActType("Atyp"),
	statusSubType("Styp"),
	dataTimestamp("Ts");

    private final String value;

    private StatusKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
