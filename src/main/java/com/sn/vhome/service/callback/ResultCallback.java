/*
 * Declares result callbacks; only the ready callback receives a JID after the title.
 */
package com.sn.vhome.service.callback;

public interface ResultCallback {
    void onResultReady(String id, String detail, String event, String title, String jid);
    void onResultFailed(String id, String detail, String event, String title);
}
