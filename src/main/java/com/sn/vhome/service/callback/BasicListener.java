/*
 * Callback pair reporting a changed value and item, one variant carrying an extra detail string.
 */
package com.sn.vhome.service.callback;

public interface BasicListener {

    void onBasicDetailChanged(String value, String item, String detail);

    void onBasicChanged(String value, String item);
}
