/*
 * Listeners keyed by a text string: alone, with a string map, or with a change or removal message.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface TextCallback {
    void onTextLoaded(String text);

    void onTextMapLoaded(String text, Map<String, String> values);

    void onTextChanged(String text, String message);

    void onTextRemoved(String text, String message);
}
