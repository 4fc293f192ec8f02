/*
 * Reports a flag change for a timer id, or a reset that takes no arguments.
 */
package com.sn.vhome.service.callback;

public interface LoadListener {
    void onFlagChanged(String timerId);
    void onFlagReset();
}
