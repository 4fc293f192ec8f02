/*
 * Three callbacks: two carry a byte array after four strings, and one carries only strings.
 */
package com.sn.vhome.service.callback;

/**
 * Events that EventDispatcher hands to its MediaFileListener objects.
 */
public interface MediaFileListener {
    void onBytes(String text, String a, String b, String c, byte[] data);
    void onBytesB(String text, String a, String b, String c, byte[] data);
    void onTextThirdO(String text, String a, String b);
}
