/*
 * Value callbacks from UiEventDispatcher; onFloatValue is reached from notifyValueChanged,
 * notifyDownloadProgress and notifyFloatValue.
 */
package com.sn.vhome.service.callback;

public interface ValueListener3 {
    void onTextTriple(String itemId, String value1, String value2);

    void onFloatValue(String itemId, float value);

    void onTextPair(String itemId, String value);
}
