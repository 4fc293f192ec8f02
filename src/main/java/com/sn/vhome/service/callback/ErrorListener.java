/*
 * Reports an error message, or a failed log upload together with its timer id.
 */
package com.sn.vhome.service.callback;

public interface ErrorListener {
    void onError(String msg);
    void onLogUploadFailed(String msg, String timerId);
}
