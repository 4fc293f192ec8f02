/*
 * A singleton whose register and unregister pass the given object straight to the
 * CallbackDispatcher instance and do nothing else.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (CallbackDispatcher); each of them keeps only the types it knows.
 */
public class EventRegistry {

    private static final EventRegistry instance = new EventRegistry();

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return instance;
    }

    public void register(Object listener) {
        CallbackDispatcher.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        CallbackDispatcher.getInstance().unregister(listener);
    }
}
