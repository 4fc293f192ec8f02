/*
 * Declares status callbacks; only the changed callback receives a trailing type string.
 */
package com.sn.vhome.service.callback;

public interface StatusCallback3 {
    void onStatusChanged(String key, String status, String value, String message, String type);
    void onStatusNotified(String key, String status, String value, String message);
}
