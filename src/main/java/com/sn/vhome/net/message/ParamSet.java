/*
 * Holds a key, a value and a unit as strings, each set and read as given with no parsing. Its
 * value field is its own and not the one in NetElementBase, because this class implements the
 * interface directly.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

public class ParamSet implements n {
    String key = null;
    String value = null;
    String unit = null;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-p";
    }

    @Override
    public String c() {
        return null;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public String getUnit() {
        return this.unit;
    }

}
