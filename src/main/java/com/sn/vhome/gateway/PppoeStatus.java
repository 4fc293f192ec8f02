/*
 * Lists PPPoE connection states, each paired with a fixed numeric string code from "0" to "4",
 * returned by getValue.
 */
package com.sn.vhome.gateway;

public enum PppoeStatus {

    Connectioning("0"),

    AuthSuccess("1"),

    AuthFailed("2"),

    DisConnected("3"),

    Connected("4");

    private String value;

    private PppoeStatus(String v) {

        value = v;

    }

    public String getValue() {

        return value;

    }

}
