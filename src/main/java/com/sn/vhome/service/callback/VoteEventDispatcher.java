/*
 * An eagerly built, stateless singleton whose register and unregister go only to EventDispatcher6.
 * VoteEventHub.getInstance returns that same EventDispatcher6, so screens registered here hear
 * what is sent through the hub.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher6); each of them keeps only the types it knows.
 */
public class VoteEventDispatcher {

    private static final VoteEventDispatcher instance = new VoteEventDispatcher();

    private VoteEventDispatcher() {
    }

    public static VoteEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher6.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher6.getInstance().unregister(listener);
    }
}
