/*
 * Reports a labelled switch text; the second method adds a boolean state flag.
 */
package com.sn.vhome.service.callback;

public interface SwitchListener {
    void onSwitchChanged(String label, String text);
    void onSwitchStateChanged(String label, String text, boolean flag);
}
