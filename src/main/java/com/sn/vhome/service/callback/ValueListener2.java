/*
 * Receives a single long value from StatusEventHub's notifyValue.
 */
package com.sn.vhome.service.callback;

public interface ValueListener2 {

    void onValueChanged(long id);
}
