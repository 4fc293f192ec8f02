/*
 * Lists wireless setting fields with string names returned by getValue; each name equals its
 * constant name except Ssid and SsidPwd, which start lowercase.
 */
package com.sn.vhome.gateway;

public enum WirelessField {
    Ssid("ssid"),
    SsidPwd("ssidPwd"),
    BroadcastSsid("BroadcastSsid"),
    OpenWireless("OpenWireless"),
    WebKey("WebKey"),
    Channel("Channel");

    private final String value;

    WirelessField(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
