/*
 * onPairH is abstract here but has an empty default in SourceListener, so a class implementing
 * both must declare it.
 */
package com.sn.vhome.service.callback;

/**
 * Events that EventDispatcher hands to its TextListener objects.
 */
public interface TextListener {
    void onDeviceTextsFlag(String text, String a, String b, String c, String d, String e, boolean flag);
    void onPairG(String text, String a);
    void onPairH(String text, String a);
}
