/*
 * Two callbacks that carry only text arguments, plus one boolean flag.
 */
package com.sn.vhome.service.callback;

/**
 * Events that EventDispatcher hands to its DetailListener objects.
 */
public interface DetailListener {
    void onDeviceTextsFlag(String text, String a, String b, String c, String d, String e, boolean flag);
    void onPairG(String text, String a);
}
