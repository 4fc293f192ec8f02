package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (CallbackDispatcher, EventDispatcher, EventDispatcher2, EventDispatcher3, EventDispatcher5); each of them keeps only the types it knows.
 */
public class PushDispatcher {

    private static final PushDispatcher instance = new PushDispatcher();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        CallbackDispatcher.getInstance().register(listener);
        EventDispatcher.getInstance().register(listener);
        EventDispatcher2.getInstance().register(listener);
        EventDispatcher3.getInstance().register(listener);
        EventDispatcher5.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        CallbackDispatcher.getInstance().unregister(listener);
        EventDispatcher.getInstance().unregister(listener);
        EventDispatcher2.getInstance().unregister(listener);
        EventDispatcher3.getInstance().unregister(listener);
        EventDispatcher5.getInstance().unregister(listener);
    }
}
