/*
 * Produces the same enable element shape as EnableRequest, from its own namespace field.
 */
package com.sn.client.packet;

import org.jivesoftware.smack.c.m;

public class EnableResponse extends m {
    /**
     * This class declares no setter, so a_() and d() see null unless the field is assigned
     * elsewhere.
     */
    private String namespace = null;

    @Override
    public String a_(){
        return namespace;
    }

    @Override
    public String d(){
        StringBuilder buf = new StringBuilder();
        buf.append("<enable");
        buf.append(" xmlns=\"").append(namespace).append("\"");
        buf.append("/>");
        return buf.toString();
    }
}
