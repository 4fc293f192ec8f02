/*
 * Reports a removed screen string, or a change from an old screen string to a new one.
 */
package com.sn.vhome.service.callback;

public interface ScreenListener {
    void onFieldRemoved(String screenInfo);
    void onFieldChanged(String newScreenStr, String oldScreenStr);
}
