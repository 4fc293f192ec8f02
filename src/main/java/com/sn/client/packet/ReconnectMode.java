/*
 * Connection attempt kinds; each value's string becomes the reconn text AuthQuery sends, First as
 * 0 and Reconnect as 1.
 */
package com.sn.client.packet;

/**
 * 重连模式。
 */
public enum ReconnectMode {
    First("0"),
    Reconnect("1");

    private final String value;

    private ReconnectMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
