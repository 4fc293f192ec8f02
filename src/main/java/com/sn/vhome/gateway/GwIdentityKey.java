/*
 * Wire field names for gateway identity values: Nid, Bid and the user limit Ult.
 */
package com.sn.vhome.gateway;

public enum GwIdentityKey {
    nexhomeID("Nid"),
    gwBid("Bid"),
    gwUserLimit("Ult");

    private final String value;

    private GwIdentityKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
