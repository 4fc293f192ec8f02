/*
 * Adds only an eagerly built singleton of its own. All behaviour comes from
 * ConnectEventDispatcher, and the private constructor stops other code from making instances.
 */
package com.sn.vhome.service.callback;

/**
 * ConnectEventDispatcher under the name the score pages use.
 */
public class ScoreEventDispatcher extends ConnectEventDispatcher {

    private static final ScoreEventDispatcher instance = new ScoreEventDispatcher();

    private ScoreEventDispatcher() {
    }

    public static ScoreEventDispatcher getInstance() {
        return instance;
    }
}
