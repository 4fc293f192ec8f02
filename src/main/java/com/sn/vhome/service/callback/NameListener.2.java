package com.sn.vhome.service.callback;

/**
 * Change carries three strings; reset carries result and description.
 */
public interface NameListener {
    void onNameChanged(String name, String extra, String extra1);
    void onNameReset(String result, String description);
}
