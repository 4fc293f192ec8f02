/*
 * Callback contract taking three Strings, or four with an extra text.
 */
package com.sn.vhome.service.callback;

public interface TripleTextListener {
    void onTripleText(String id, String key, String value);
    void onQuadText(String id, String key, String value, String text);
}
