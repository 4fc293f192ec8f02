package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.StreamSource;

/**
 * Events that EventDispatcher hands to its ProgressListener objects.
 */
public interface ProgressListener {
    void onCountAt(String text, String sipAccount, int i);
    void onCountText(String text, String didA, int code, String didB);
    void onVideoSource(String text, String a, StreamSource source);
    void onPairF(String text, String a);
    void onCountF(String text, String a, int i);
}
