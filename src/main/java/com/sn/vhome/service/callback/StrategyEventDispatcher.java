/*
 * An eagerly built, stateless singleton whose every call ends on EventDispatcher3.
 */
package com.sn.vhome.service.callback;

/**
 * Registers a screen with the dispatchers that carry the events of the listener types it
 * implements (EventDispatcher3); each of them keeps only the types it knows.
 */
public class StrategyEventDispatcher {

    private static final StrategyEventDispatcher instance = new StrategyEventDispatcher();

    private StrategyEventDispatcher() {
    }

    public static StrategyEventDispatcher getInstance() {
        return instance;
    }

    public void register(Object listener) {
        EventDispatcher3.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher3.getInstance().unregister(listener);
    }

    /**
     * addListener and removeListener just call register and unregister, so either name can be
     * used. A listener added with one pair and removed with the other still leaves
     * EventDispatcher3.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }
}
