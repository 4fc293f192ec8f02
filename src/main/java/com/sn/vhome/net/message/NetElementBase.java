/*
 * Shared base for FirmwareAction, OperationParams and PairParams. It supplies a() as "e", c() as
 * null and one value string, and leaves b() to the subclasses.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

public abstract class NetElementBase implements n {
    private String value = null;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String c() {
        return null;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
