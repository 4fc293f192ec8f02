/*
 * Call states IDLE and PICKUP, exposed through getValue as the string codes "0" and "1".
 */
package com.sn.vhome.constants;

public enum  CallState {
    IDLE("0"),
    PICKUP("1");

    private final String value;

    private CallState(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
