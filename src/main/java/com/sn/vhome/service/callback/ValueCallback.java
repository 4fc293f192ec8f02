/*
 * Four listeners for set, get, change and removal, each taking an id and a string value.
 */
package com.sn.vhome.service.callback;

public interface ValueCallback {
    void onValueSet(String id, String value);

    void onValueGet(String id, String value);

    void onValueChanged(String id, String value);

    void onValueRemoved(String id, String value);
}
