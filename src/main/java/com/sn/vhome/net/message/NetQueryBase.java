/*
 * Has the same shape as NetElementBase but is a separate type, used by IpcQuery and IpcReply. a()
 * gives "e", c() gives null, and it adds a value string.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

public abstract class NetQueryBase implements n {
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
