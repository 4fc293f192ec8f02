/*
 * Remote kinds whose labels are digit strings: defaulted is "0" and ir is "1".
 */
package com.sn.vhome.model;

public enum RemoteType {
    //默认遥控器
    defaulted("0"),
    //红外遥控
    ir("1");

    private final String label;

    private RemoteType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
