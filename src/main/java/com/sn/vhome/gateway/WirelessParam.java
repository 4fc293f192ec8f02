/*
 * Pairs gateway wireless parameters with short string keys returned by getValue; only gwChannel's
 * key matches the part after its gw prefix.
 */
package com.sn.vhome.gateway;

public enum WirelessParam {
    gwSSIDName("Ssid"),
    gwSSIDKey("Key"),
    gwIsSSIDBroadcasted("Broadcast"),
    gwIsWirelessOpened("Wenable"),
    gwChannel("Channel");

    private final String value;

    WirelessParam(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
