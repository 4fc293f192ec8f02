/*
 * Declares log callbacks keyed by did, for start, end and per-file detail lines.
 */
package com.sn.vhome.service.callback;

public interface LogListener {
    void onLogStart(String did, String message);

    void onLogEnd(String did, String content);

    void onLogDetail(String did, String file, String line);
}
