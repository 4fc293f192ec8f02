/*
 * Gateway connection states, each carrying a string code from "0" for UnConnected to "4" for
 * NetworkCableNotConn.
 */
package com.sn.vhome.gateway;

public enum ConnectionState {
    UnConnected("0"), Connectioning("1"), Connected("2"), AuthFailed("3"), NetworkCableNotConn("4");

    private String value;

    private ConnectionState(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
