/*
 * Callback contract passing an id, key and long time, optionally with text.
 */
package com.sn.vhome.service.callback;

public interface TimedEventListener {
    void onTimed(String id, String key, long time);
    void onTimedText(String id, String key, long time, String text);
}
