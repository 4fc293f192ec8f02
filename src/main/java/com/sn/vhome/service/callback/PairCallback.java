/*
 * Single listener receiving an id and a name for a pairing.
 */
package com.sn.vhome.service.callback;

public interface PairCallback {
    void onPaired(String id, String name);
}
