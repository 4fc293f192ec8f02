/*
 * Value callbacks: labelled text with a flag, text with a unit, and a failed gateway attention
 * request.
 */
package com.sn.vhome.service.callback;

public interface ValueListener {
    void onValueChanged(String label, String text, boolean flag);
    void onValueUpdated(String label, String unit, String text);

    void onGwAttentionFailed(String gwId, String mac, String message);
}
