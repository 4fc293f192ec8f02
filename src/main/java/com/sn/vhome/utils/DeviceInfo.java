/*
 * Plain mutable holder for a device entry's label, text and integer type, set and read through its
 * accessors with no validation.
 */
package com.sn.vhome.utils;

public class DeviceInfo {
    private String label;
    private String text;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setText(String text) {
        this.text = text;
    }
}
