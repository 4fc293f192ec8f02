/*
 * A singleton that hands one object to CallbackHub, DeviceEventHub and EventDispatcher5 in that
 * order on register. Unregister hands it to the same three, so one call covers all of them.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (CallbackHub, DeviceEventHub, EventDispatcher5); each of them keeps only the types it knows.
 */
public class ContactEventDispatcher {

    private static final ContactEventDispatcher instance = new ContactEventDispatcher();

    private ContactEventDispatcher() {
    }

    public static ContactEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        CallbackHub.getInstance().register(listener);
        DeviceEventHub.getInstance().register(listener);
        EventDispatcher5.getInstance().register(listener);
    }

    /**
     * Must list the same dispatchers as register, or a screen would stay subscribed to one of them
     * after this call.
     */
    public void unregister(Object listener) {
        CallbackHub.getInstance().unregister(listener);
        DeviceEventHub.getInstance().unregister(listener);
        EventDispatcher5.getInstance().unregister(listener);
    }
}
