/*
 * A stateless singleton that passes one register or unregister call on to three other dispatchers
 * in a fixed order, so a screen hands itself over once instead of three times. unregister walks
 * the same three dispatchers, so the two calls are meant to be used as a pair.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher, EventDispatcher2, ModelHub); each of them keeps only the types it knows.
 */
public class MediaEventDispatcher {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MediaEventDispatcher instance = new MediaEventDispatcher();

    private MediaEventDispatcher() {
    }

    public static MediaEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher.getInstance().register(listener);
        EventDispatcher2.getInstance().register(listener);
        ModelHub.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher.getInstance().unregister(listener);
        EventDispatcher2.getInstance().unregister(listener);
        ModelHub.getInstance().unregister(listener);
    }
}
