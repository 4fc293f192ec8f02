/*
 * Holds the single wire key used for a device id parameter.
 */
package com.sn.vhome.device.http;

public enum DidKey {
    niDid("Did");

    private String key;
    private DidKey(final String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
