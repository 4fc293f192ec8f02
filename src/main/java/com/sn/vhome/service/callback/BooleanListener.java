/*
 * Declares boolean-result callbacks; the Text variant adds an extra string.
 */
package com.sn.vhome.service.callback;

public interface BooleanListener {
    void onBoolean(String did, String key, String value, Boolean flag);
    void onBooleanText(String did, String key, String value, Boolean flag, String text);
}
