/*
 * Callback contract of five methods taking one, two or three Strings; onPair and onPairAlt share
 * the same two-String shape.
 */
package com.sn.vhome.service.callback;

public interface TextEventListener {
    void onText(String text);
    void onPair(String key, String value);
    void onPairAlt(String key, String value);
    void onTriple(String id, String key, String value);

    void onSubDeviceListFailed(String rawNeMessage, String nid, String value);
}
