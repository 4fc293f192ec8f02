/*
 * Wraps one identifier fixed at construction; with no setter, the no-argument form stays null.
 */
package com.sn.vhome.iq;

public class IdHolder {

    private String value;

    public IdHolder() {
    }

    public IdHolder(String id) {
        this.value = id;
    }

    public String getValue() {
        return value;
    }

}
