/*
 * Inherits register and unregister, so it forwards to exactly the dispatchers that
 * ConnectEventDispatcher uses.
 */
package com.sn.vhome.service.callback;

/**
 * ConnectEventDispatcher under the name the gateway pages use.
 */
public class GatewayEventDispatcher extends ConnectEventDispatcher {

    private static final GatewayEventDispatcher instance = new GatewayEventDispatcher();

    private GatewayEventDispatcher() {
    }

    /**
     * Hides the parent's static getInstance, so this returns the subclass's own object.
     */
    public static GatewayEventDispatcher getInstance() {
        return instance;
    }
}
