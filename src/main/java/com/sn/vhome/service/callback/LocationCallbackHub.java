/*
 * A singleton list of LocationCallback objects, guarded by locking on the list itself. Register
 * adds an object only if it implements LocationCallback and is not yet present, unregister removes
 * it, and notifyLocation calls each callback in the order they were added.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.WifiLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every location fix to the registered LocationCallback objects.
 */
public class LocationCallbackHub {

    private static final LocationCallbackHub instance = new LocationCallbackHub();
    /**
     * The lock for every access, so register, unregister and notify never overlap.
     */
    private final List<LocationCallback> listeners = new ArrayList<LocationCallback>();

    private LocationCallbackHub() {
    }

    public static LocationCallbackHub getInstance() {
        return instance;
    }

    public void register(Object listener) {
        synchronized (listeners) {
            // Non-callback objects are dropped without notice; the contains check means
            // registering twice still gives only one call per fix.
            if (listener instanceof LocationCallback && !listeners.contains(listener)) {
                listeners.add((LocationCallback) listener);
            }
        }
    }

    public void unregister(Object listener) {
        synchronized (listeners) {
            // Removing an object that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    public void notifyLocation(WifiLocationInfo location) {
        synchronized (listeners) {
            // Callbacks run on the caller's thread while the lock is held. An onLocation that
            // registers or unregisters re-enters the lock and changes the list mid-loop, which
            // makes ArrayList's iterator throw ConcurrentModificationException.
            for (LocationCallback listener : listeners) {
                listener.onLocation(location);
            }
        }
    }
}
