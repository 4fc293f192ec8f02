/*
 * Has no instance members; getInstance just returns EventDispatcher6's own singleton.
 */
package com.sn.vhome.service.callback;

/**
 * The vote tasks report through the dispatcher that the vote screens register with.
 */
public class VoteEventHub {

    public static EventDispatcher6 getInstance() {
        return EventDispatcher6.getInstance();
    }
}
