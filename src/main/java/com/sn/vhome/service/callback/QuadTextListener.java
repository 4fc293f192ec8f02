/*
 * Callback contract taking either four or three String arguments.
 */
package com.sn.vhome.service.callback;

public interface QuadTextListener {
    void onQuadValue(String id, String key, String value, String text);
    void onTripleValue(String id, String key, String value);
}
