/*
 * A singleton whose register and unregister pass the given object straight to the EventDispatcher2
 * instance and do nothing else.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher2); each of them keeps only the types it knows.
 */
public class ChannelEventDispatcher {

    private static final ChannelEventDispatcher instance = new ChannelEventDispatcher();

    /**
     * Package-private rather than private, so code in this package could build another object; it
     * would still forward to the same EventDispatcher2 instance.
     */
    ChannelEventDispatcher() {
    }

    public static ChannelEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher2.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher2.getInstance().unregister(listener);
    }
}
