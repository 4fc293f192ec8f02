/*
 * Declares notify callbacks; the finished one omits the ID and swaps the order of from and type.
 */
package com.sn.vhome.service.callback;

public interface NotifyCallback {
    void onNotifyStarted(String key, String id, String extra, String type, String from);
    void onNotifyFinished(String key, String extra, String from, String type);
}
