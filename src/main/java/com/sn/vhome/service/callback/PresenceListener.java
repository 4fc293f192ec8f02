/*
 * Three callbacks that carry only strings. onPairK has the same signature as
 * SourceListener.onPairK, so one method in a class serves both.
 */
package com.sn.vhome.service.callback;

/**
 * Events that EventDispatcher hands to its PresenceListener objects.
 */
public interface PresenceListener {
    void onPairK(String text, String a);
    void onTextQuadL(String a, String b);
    void onTextThirdS(String text, String a, String b);
}
