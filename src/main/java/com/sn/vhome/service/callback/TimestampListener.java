/*
 * Declares one callback carrying a group string and a long timestamp.
 */
package com.sn.vhome.service.callback;

public interface TimestampListener {
    void onStatus(String group, long timestamp);
}
