/*
 * A process-wide singleton whose register and unregister pass the given object, unchanged, to the
 * one EventDispatcher5 instance, so a screen can subscribe here without naming that dispatcher.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher5); each of them keeps only the types it knows.
 */
public class BlacklistDispatcher {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final BlacklistDispatcher instance = new BlacklistDispatcher();

    private BlacklistDispatcher() {
    }

    public static BlacklistDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher5.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher5.getInstance().unregister(listener);
    }
}
