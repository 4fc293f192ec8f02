/*
 * Message listeners keyed by a text string, alone or with a string map or a second message string.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface MessageCallback2 {
    void onMessageReceived(String text);

    void onMessageWithExtras(String text, Map<String, String> values);

    void onMessageSent(String text, String message);

    void onMessageFailed(String text, String message);
}
