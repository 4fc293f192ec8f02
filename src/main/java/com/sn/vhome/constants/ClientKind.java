/*
 * Client kinds, each mapped by getValue to a lowercase string code of two or three letters.
 */
package com.sn.vhome.constants;

public enum ClientKind {
	NS("ns"),
	GW("gw"),
	NCS("ncs"),
    APP("app");

    private final String value;

    private ClientKind(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
