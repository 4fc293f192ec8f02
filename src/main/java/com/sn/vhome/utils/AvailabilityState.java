/*
 * Two states, block and available, each carrying a string equal to its constant name.
 */
package com.sn.vhome.utils;

public enum AvailabilityState {
    block("block"), available("available");

    private final String value;

    private AvailabilityState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
