/*
 * Declares one callback carrying a label, a text and a result string.
 */
package com.sn.vhome.service.callback;

public interface ResultListener {
    void onResult(String label, String text, String result);
}
