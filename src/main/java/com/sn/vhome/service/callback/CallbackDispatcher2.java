/*
 * Fans message and JSON events out to listeners registered on a lazily created shared instance.
 * addListener, or its alias register, files an object into each of the two lists whose interface
 * it implements. Each dispatch method then calls one callback on every listener in its list, in
 * registration order, passing the arguments unchanged.
 */
package com.sn.vhome.service.callback;

import java.util.ArrayList;
import java.util.List;

import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.ui.conversation.picshow.SwipeDirection;

import org.json.JSONObject;

public class CallbackDispatcher2 {

    /**
     * Created on the first getInstance call; because the class has an implicit public constructor,
     * a dispatcher built directly would keep its own separate lists.
     */
    private static CallbackDispatcher2 instance;
    private List<MessageCallback3> messageListeners = new ArrayList<>();
    private List<JsonEventCallback> jsonListeners = new ArrayList<>();

    public static CallbackDispatcher2 getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher2();
        }
        return instance;
    }

    /**
     * Both checks run, so an object implementing both interfaces joins both lists; contains stops
     * duplicates, and an object implementing neither is ignored.
     */
    public void addListener(Object listener) {
        if (listener instanceof MessageCallback3 && !messageListeners.contains(listener)) {
            messageListeners.add((MessageCallback3) listener);
        }
        if (listener instanceof JsonEventCallback && !jsonListeners.contains(listener)) {
            jsonListeners.add((JsonEventCallback) listener);
        }
    }

    public void dispatchIntEvent(int code) {
        for (MessageCallback3 callback : messageListeners) {
            callback.onIntEvent(code);
        }
    }

    public void dispatchPicShowEvent(SwipeDirection direction) {
        for (MessageCallback3 callback : messageListeners) {
            callback.onPicShowEvent(direction);
        }
    }

    public void dispatchSecondaryStringEvent(String contentType, String msgTag) {
        for (MessageCallback3 callback : messageListeners) {
            callback.onSecondaryStringEvent(contentType, msgTag);
        }
    }

    public void dispatchStringEvent(String msgTag, String content) {
        for (MessageCallback3 callback : messageListeners) {
            callback.onStringEvent(msgTag, content);
        }
    }

    public void dispatchStringIntEvent(String msgTag, int code) {
        for (MessageCallback3 callback : messageListeners) {
            callback.onStringIntEvent(msgTag, code);
        }
    }

    /**
     * Removes the first equal entry from each matching list, which clears the listener because
     * addListener keeps entries unique; an unregistered object changes nothing.
     */
    public void removeListener(Object listener) {
        if (listener instanceof MessageCallback3) {
            messageListeners.remove((MessageCallback3) listener);
        }
        if (listener instanceof JsonEventCallback) {
            jsonListeners.remove((JsonEventCallback) listener);
        }
    }

    public void dispatchJsonEvent(JSONObject json, String eventType, PicSource source) {
        for (JsonEventCallback callback : jsonListeners) {
            callback.onJsonEvent(json, eventType, source);
        }
    }

    public void register(Object listener) {
        addListener(listener);
    }
}
