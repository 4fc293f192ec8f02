/*
 * A singleton that hands one object to EventDispatcher, EventDispatcher2 and EventDispatcher5 in
 * that order on register, and to the same three on unregister. One call therefore subscribes a
 * screen to every event those three carry.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher, EventDispatcher2, EventDispatcher5); each of them keeps only the types it knows.
 * GatewayEventDispatcher and ScoreEventDispatcher are the same under the names their pages use.
 */
public class ConnectEventDispatcher {

    private static final ConnectEventDispatcher instance = new ConnectEventDispatcher();

    /**
     * Package-private so GatewayEventDispatcher can extend this class and inherit its forwarding.
     */
    ConnectEventDispatcher() {
    }

    public static ConnectEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher.getInstance().register(listener);
        EventDispatcher2.getInstance().register(listener);
        EventDispatcher5.getInstance().register(listener);
    }

    /**
     * Visits the same three dispatchers as register, so one call undoes one register.
     */
    public void unregister(Object listener) {
        EventDispatcher.getInstance().unregister(listener);
        EventDispatcher2.getInstance().unregister(listener);
        EventDispatcher5.getInstance().unregister(listener);
    }
}
