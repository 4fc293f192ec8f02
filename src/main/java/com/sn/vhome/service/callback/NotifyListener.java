/*
 * A single callback that delivers a notice as a label and text pair.
 */
package com.sn.vhome.service.callback;

public interface NotifyListener {
    void onNotified(String label, String text);
}
