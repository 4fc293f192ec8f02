/*
 * An eagerly built, stateless singleton that forwards register and unregister to two dispatchers
 * in the same order. Unlike MediaEventDispatcher it leaves out EventDispatcher, so a screen
 * registered only through this hub gets no events from that one.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher2, ModelHub); each of them keeps only the types it knows.
 */
public class RecordEventHub {

    private static final RecordEventHub instance = new RecordEventHub();

    private RecordEventHub() {
    }

    public static RecordEventHub getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher2.getInstance().register(listener);
        ModelHub.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher2.getInstance().unregister(listener);
        ModelHub.getInstance().unregister(listener);
    }
}
