package com.sn.vhome.service.callback;

/**
 * Only the start call carries a timerId.
 */
public interface LoadListener {
    void onLoadStarted(String timerId);
    void onLoadFinished();

    void onFlagReset();

    void onFlagChanged(String sceneId);
}
