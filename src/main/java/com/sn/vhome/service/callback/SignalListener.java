/*
 * A single callback that reports a labelled number string with an integer flag.
 */
package com.sn.vhome.service.callback;

public interface SignalListener {
    void onSignalChanged(String label, String number, int flag);
}
