/*
 * Declares no constants, so no instance exists to call getValue on.
 */
package com.sn.vhome.gateway;

public enum ValueHolder {
    ;

    private String value;

    public String getValue() {
        return value;
    }

}
