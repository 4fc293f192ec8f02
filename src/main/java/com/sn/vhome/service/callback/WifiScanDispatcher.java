/*
 * Relays Wi-Fi scan events and integer-list results to registered callbacks through one lazily
 * created shared instance. Register files an object into the ScanCallback list, the
 * IntListCallback list, or both, skipping duplicates. Each notify method then walks one list in
 * registration order, on the caller's thread. Scan start, failure, results and per-device items go
 * to ScanCallback objects, and only notifyIntList reaches IntListCallback objects.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;

import com.sn.vhome.model.DeviceKey;

import java.util.ArrayList;
import java.util.List;

public class WifiScanDispatcher {
    private static WifiScanDispatcher instance = null;
    private List<ScanCallback> scanCallbacks = new ArrayList<>();
    private List<IntListCallback> secondaryCallbacks = new ArrayList<>();

    private WifiScanDispatcher() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static WifiScanDispatcher getInstance() {
        if (instance == null) {
            instance = new WifiScanDispatcher();
        }
        return instance;
    }

    public void notifyScanResults(int scanStatus, List<ScanResult> scanResults) {
        for (ScanCallback scanCallback : scanCallbacks) {
            scanCallback.onScanFinished(scanStatus, scanResults);
        }
    }

    /**
     * An object implementing neither type is ignored, and one implementing both is added to both
     * lists. The contains() checks keep repeat registrations from causing double delivery.
     */
    public void register(Object listener) {
        if ((listener instanceof ScanCallback) && !scanCallbacks.contains(listener)) {
            scanCallbacks.add((ScanCallback) listener);
        }
        if ((listener instanceof IntListCallback) && !secondaryCallbacks.contains(listener)) {
            secondaryCallbacks.add((IntListCallback) listener);
        }
    }

    public void notifyScanFailed(String status) {
        for (ScanCallback scanCallback : scanCallbacks) {
            scanCallback.onScanFailed(status);
        }
    }

    /**
     * Callbacks must not register or unregister during this or any other notify loop, because
     * altering an ArrayList mid-iteration throws ConcurrentModificationException.
     */
    public void notifyScanItem(String did, DeviceKey deviceKey) {
        for (ScanCallback scanCallback : scanCallbacks) {
            scanCallback.onScanItem(did, deviceKey);
        }
    }

    public void notifyIntList(List<Integer> data, boolean flag) {
        for (IntListCallback intListCallback : secondaryCallbacks) {
            intListCallback.onIntListLoaded(data, flag);
        }
    }
    /**
     * Removes the object from each list whose type it implements. An unknown object leaves both
     * lists as they were.
     */
    public void unregister(Object listener) {
        if (listener instanceof ScanCallback) {
            scanCallbacks.remove((ScanCallback) listener);
        }
        if (listener instanceof IntListCallback) {
            secondaryCallbacks.remove((IntListCallback) listener);
        }
    }
    public void notifyScanStarted(String status) {
        for (ScanCallback scanCallback : scanCallbacks) {
            scanCallback.onScanStarted(status);
        }
    }

    /**
     * This delivers through the same onScanItem as notifyScanItem, but holds the scanCallbacks
     * monitor while iterating. No other method here takes that lock, so it only excludes other
     * code that also synchronizes on this list.
     */
    public void notifyDeviceKey(String userId, DeviceKey device) {
        synchronized (scanCallbacks) {
            for (ScanCallback l : scanCallbacks) {
                l.onScanItem(userId, device);
            }
        }
    }

    /**
     * Alias for unregister; both names reach the same removal logic.
     */
    public void removeCallback(Object listener) {
        unregister(listener);
    }

    /**
     * Alias for register, with the same type filtering and duplicate check.
     */
    public void addCallback(Object listener) {
        register(listener);
    }
}
