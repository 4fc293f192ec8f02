/*
 * Stores five separate strings, name, type, label, extra and note, each with a plain setter and
 * getter and no checks or parsing. Every field starts null, and a(), b() and c() return "e",
 * "ne:m-op" and null, matching ChannelList and ControlParams.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 扩展操作
 *
 */
public class ExtendedOperation implements n {
    private String name = null;
    private String type = null;
    private String label = null;
    private String extra = null;
    private String note = null;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-op";
    }

    @Override
    public String c() {
        return null;
    }

    /**
     * Each setter stores the given reference as it is, so null or empty strings are accepted and
     * come back unchanged from the getters.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getNote() {
        return this.note;
    }
}
