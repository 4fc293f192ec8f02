package com.sn.vhome.service.callback;

/**
 * A reset passes only the new value.
 */
public interface StateListener {
    void onStatePair(String oldVal,String newVal);
    void onStateText(String newVal);
}
