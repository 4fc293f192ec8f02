/*
 * Declares five message callbacks, each called by one dispatch method in CallbackDispatcher2.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.ui.conversation.picshow.SwipeDirection;

public interface MessageCallback3 {
    void onIntEvent(int code);

    void onStringEvent(String msgTag, String content);

    /**
     * Takes the message tag second, unlike onStringEvent, which takes it first.
     */
    void onSecondaryStringEvent(String contentType, String msgTag);

    void onPicShowEvent(SwipeDirection direction);

    void onStringIntEvent(String msgTag, int code);
}
