/*
 * Six count listeners keyed by a string key; variants add a tag or a sub-key, and onCountLabel
 * passes a string value instead of a count.
 */
package com.sn.vhome.service.callback;

public interface CountCallback {
    void onCountChanged(String key, int count);

    void onCountChangedWithTag(String key, int count, String tag);

    void onCountChangedForKey(String key, String sub, int count);

    void onCountLabel(String key, String sub, String value);

    void onCountReset(String key, int count);

    void onCountResetWithTag(String key, int count, String tag);
}
