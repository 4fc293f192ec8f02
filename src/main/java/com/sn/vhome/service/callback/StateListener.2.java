package com.sn.vhome.service.callback;

/**
 * A reset passes only the new value.
 */
public interface StateListener {
    void onStateChanged(String oldVal,String newVal);
    void onStateReset(String newVal);
}
