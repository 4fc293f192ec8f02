/*
 * Fans out sub-device lists and status timestamps to registered listeners through one lazily
 * created shared instance. Register files any object by type into one or both lists. Each notify
 * call then invokes every listener in its list in registration order, on the caller's thread. The
 * lists hold strong references, so listeners stay reachable until unregistered.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.ArrayList;
import java.util.List;

public class SubDeviceDispatcher {
    private static SubDeviceDispatcher instance = null;
    private List<TimestampListener> statusListeners = new ArrayList<>();
    private List<SubDeviceCallback> callbacks = new ArrayList<>();

    private SubDeviceDispatcher() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SubDeviceDispatcher getInstance() {
        if (instance == null) {
            instance=new SubDeviceDispatcher();
        }
        return instance;
    }

    /**
     * An object implementing both SubDeviceCallback and TimestampListener goes into both lists,
     * and an object of neither type is ignored. contains() stops a second registration from adding
     * a duplicate that would then be notified twice.
     */
    public void register(Object listener) {
        if ((listener instanceof SubDeviceCallback) && !callbacks.contains(listener)) {
            callbacks.add((SubDeviceCallback) listener);
        }
        if ((listener instanceof TimestampListener) && !statusListeners.contains(listener)) {
            statusListeners.add((TimestampListener) listener);
        }
    }

    /**
     * Listeners must not register or unregister from inside this loop or notifySubDevices.
     * Changing an ArrayList during for-each iteration throws ConcurrentModificationException.
     */
    public void notifyStatus(String did, long timestamp) {
        for (TimestampListener listener : statusListeners) {
            listener.onStatus(did, timestamp);
        }
    }

    public void notifySubDevices(String did, String subDid, List<NeSubDeviceRecord> subDevices) {
        for (SubDeviceCallback callback : callbacks) {
            callback.onSubDevices(did, subDid, subDevices);
        }
    }

    /**
     * Removes the object from each list whose type it implements. Removing an object that was
     * never registered leaves the lists unchanged.
     */
    public void unregister(Object listener) {
        if (listener instanceof SubDeviceCallback) {
            callbacks.remove((SubDeviceCallback) listener);
        }
        if (listener instanceof TimestampListener) {
            statusListeners.remove((TimestampListener) listener);
        }
    }
}
