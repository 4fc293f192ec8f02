package com.sn.vhome.service.callback;

/**
 * A single callback carries five string fields.
 */
public interface BindListener {
    void onBound(String itemId, String result, String description, String extra, String detail);
}
