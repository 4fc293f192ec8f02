/*
 * Maps the three WAN connection types to the string codes "0", "1" and "2", returned by getValue.
 */
package com.sn.vhome.gateway;

public enum WanType {

    Pppoe("0"),

    Dhcp("1"),

    Static("2");

    private String value;

    private WanType(String v) {

        value = v;

    }

    public String getValue() {

        return value;

    }

}
