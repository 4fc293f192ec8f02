/*
 * A single callback that reports an integer count under a string label.
 */
package com.sn.vhome.service.callback;

public interface CountListener {
    void onCountChanged(String label, int count);
}
