/*
 * Single constant pairing gwWebKey with the short string key that getValue returns.
 */
package com.sn.vhome.gateway;

public enum WebKeyParam {
    gwWebKey("Webk");

    private final String value;

    WebKeyParam(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
