/*
 * Three callbacks: a count for a SIP account, a code between two device ids, and a pair of
 * strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.StreamSource;

/**
 * Events that EventDispatcher hands to its ProgressListener objects.
 */
public interface ProgressListener {
    void onCountAt(String text, String sipAccount, int i);
    void onCountText(String text, String didA, int code, String didB);
    void onPairF(String text, String a);
}
