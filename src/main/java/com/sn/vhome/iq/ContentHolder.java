/*
 * Wraps one mutable string value that can be given at construction or set later; the no-argument
 * constructor leaves it null.
 */
package com.sn.vhome.iq;

public class ContentHolder {

    String value;

    public ContentHolder() {
    }

    public ContentHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
