/*
 * Callback contract with a four-String event method and a three-String text method.
 */
package com.sn.vhome.service.callback;

public interface PairEventListener {
    void onPairEvent(String id, String key, String value, String text);
    void onPairText(String id, String key, String value);
}
