/*
 * The callback carries only the two ids and no state value.
 */
package com.sn.vhome.service.callback;

/**
 * A sub-device's state changed at its gateway (its upgrade installed): the gateway's did and the sub-device's.
 */
public interface SubDeviceStateListener {
    void onDeviceStateChanged(String did, String subDid);
}
