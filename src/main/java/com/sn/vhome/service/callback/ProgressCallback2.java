/*
 * Declares progress callbacks that take progress and total as strings; only updates also receive a
 * value string.
 */
package com.sn.vhome.service.callback;

public interface ProgressCallback2 {
    void onProgressUpdated(String deviceId, String fileId, String progress, String total, String status, String value);
    void onProgressDone(String deviceId, String fileId, String progress, String total, String status);
}
