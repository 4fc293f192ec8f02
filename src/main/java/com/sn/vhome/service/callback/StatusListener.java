/*
 * Status callbacks that mix a triple of strings, a work mode fetched for a device, six texts with
 * a boolean flag, and two text pairs.
 */
package com.sn.vhome.service.callback;

public interface StatusListener {
    void onStatusTripleChanged(String error, String displayError, String statusInfo);
    void onWorkModeFetched(String deviceId, String nid, String workMode);

    void onDeviceTextsBFlag(String text, String a, String b, String c, String d, String e, boolean flag);

    void onPairI(String text, String a);

    void onPairJ(String text, String a);
}
