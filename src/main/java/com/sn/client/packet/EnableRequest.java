/*
 * Builds an enable element whose xmlns attribute is the namespace set through setNamespace.
 */
package com.sn.client.packet;

import org.jivesoftware.smack.c.m;

/**
 * enable 请求。
 */
public class EnableRequest extends m {
    private String namespace = null;
    public void setNamespace(String namespace){
        this.namespace = namespace;
    }

    @Override
    public String a_(){
        return namespace;
    }

    /**
     * The namespace is inserted verbatim, so urn:x gives <enable xmlns="urn:x"/>. If it was never
     * set, StringBuilder writes the text null.
     */
    @Override
    public String d(){
        StringBuilder buf = new StringBuilder();
        buf.append("<enable");
        buf.append(" xmlns=\"").append(this.namespace).append("\"");
        buf.append("/>");
        return buf.toString();
    }

}
