/*
 * Holds one shared registry of device-side observers, sorted by the listener interfaces each
 * implements, and fans each event out to the matching lists. A caller registers an object once,
 * and register tests every interface, so one object can land in several lists; unregister takes it
 * out of each. Every notify method walks one or two lists in registration order and calls the
 * listener method synchronously on the caller's thread. A few methods pick the callback from the
 * argument: a null or empty name or id goes out as a cleared event instead of an update.
 */
package com.sn.vhome.service.callback;

import java.util.ArrayList;
import java.util.List;

public class DeviceEventHub {

    /**
     * Each list holds observers of exactly the interface in its generic type, and field names do
     * not follow those types, for example deviceListeners holds BindListener, so trace a call by
     * the generic type.
     */
    private List<BindListener> deviceListeners = new ArrayList<>();
    private List<RemoteListener> statusListeners = new ArrayList<>();
    private List<InviteListener> recordListeners = new ArrayList<>();
    private List<PlayListener> sceneListeners = new ArrayList<>();
    private List<LoadListener> flagListeners = new ArrayList<>();
    private List<ScreenListener> fieldListeners = new ArrayList<>();
    private List<LifecycleListener> nameListeners = new ArrayList<>();
    private List<OnlineListener> itemListeners = new ArrayList<>();
    private List<SyncListener> actionListeners = new ArrayList<>();
    private List<OfflineListener> taskListeners = new ArrayList<>();

    /**
     * Stays null until the first getInstance call.
     */
    private static DeviceEventHub instance;

    /**
     * Private so getInstance is the only way to reach the hub and all observers share one set of
     * lists.
     */
    private DeviceEventHub() {}

    /**
     * Creates the hub on the first call and returns that same object on every later call.
     */
    public static DeviceEventHub getInstance() {
        if (instance == null) {
            instance = new DeviceEventHub();
        }
        return instance;
    }

    /**
     * Adds the observer to every list whose interface it implements, using contains (equals) to
     * skip duplicates, so registering twice leaves one entry per list. Null and objects
     * implementing none of the interfaces fail every instanceof test and are ignored. Changing a
     * list from inside one of its callbacks makes the ArrayList iterator throw
     * ConcurrentModificationException, so register outside notification.
     */
    public void register(Object observer) {
        if (observer instanceof BindListener && !deviceListeners.contains(observer))
            deviceListeners.add((BindListener)observer);
        if (observer instanceof RemoteListener && !statusListeners.contains(observer))
            statusListeners.add((RemoteListener)observer);
        if (observer instanceof InviteListener && !recordListeners.contains(observer))
            recordListeners.add((InviteListener)observer);
        if (observer instanceof PlayListener && !sceneListeners.contains(observer))
            sceneListeners.add((PlayListener)observer);
        if (observer instanceof LoadListener && !flagListeners.contains(observer))
            flagListeners.add((LoadListener)observer);
        if (observer instanceof ScreenListener && !fieldListeners.contains((ScreenListener)observer))
            fieldListeners.add((ScreenListener)observer);
        if (observer instanceof LifecycleListener && !nameListeners.contains((LifecycleListener)observer))
            nameListeners.add((LifecycleListener)observer);
        if (observer instanceof OnlineListener && !itemListeners.contains((OnlineListener)observer))
            itemListeners.add((OnlineListener)observer);
        if (observer instanceof SyncListener && !actionListeners.contains((SyncListener)observer))
            actionListeners.add((SyncListener)observer);
        if (observer instanceof OfflineListener && !taskListeners.contains((OfflineListener)observer))
            taskListeners.add((OfflineListener)observer);
    }

    /**
     * Status listeners also receive notifyStatusDetail, and both methods walk the same list.
     */
    public void notifyStatus(String status) {
        for (RemoteListener l : statusListeners)
            l.onStatus(status);
    }

    public void notifyFieldChanged(String sceneId, String name) {
        for (ScreenListener l : fieldListeners)
            l.onFieldChanged(sceneId, name);
    }

    public void notifySceneChanged(String ip, String sn, String deviceId) {
        for (PlayListener l : sceneListeners)
            l.onSceneChanged(ip, sn, deviceId);
    }

    /**
     * Reaches only BindListener observers, which are kept in deviceListeners.
     */
    public void notifyDeviceInfo(String lanip, String produce, String sn, String version, String displayName) {
        for (BindListener l : deviceListeners)
            l.onDeviceInfo(lanip, produce, sn, version, displayName);
    }

    public void notifyStatusDetail(String lanip, String sn, String mac, String ver, String monitorport, String isLongConn) {
        for (RemoteListener l : statusListeners)
            l.onStatusDetail(lanip, sn, mac, ver, monitorport, isLongConn);
    }

    public void notifySceneReset() {
        for (PlayListener l : sceneListeners)
            l.onSceneReset();
    }

    /**
     * Removes the first equal entry from each list the observer's types allow; an observer that
     * was never registered, or null, changes nothing.
     */
    public void unregister(Object observer) {
        if (observer instanceof BindListener)
            deviceListeners.remove((BindListener)observer);
        if (observer instanceof RemoteListener)
            statusListeners.remove((RemoteListener)observer);
        if (observer instanceof InviteListener)
            recordListeners.remove((InviteListener)observer);
        if (observer instanceof PlayListener)
            sceneListeners.remove((PlayListener)observer);
        if (observer instanceof LoadListener)
            flagListeners.remove((LoadListener)observer);
        if (observer instanceof ScreenListener)
            fieldListeners.remove((ScreenListener)observer);
        if (observer instanceof OnlineListener)
            itemListeners.remove((OnlineListener)observer);
        if (observer instanceof LifecycleListener)
            nameListeners.remove((LifecycleListener)observer);
        if (observer instanceof SyncListener)
            actionListeners.remove((SyncListener)observer);
        if (observer instanceof OfflineListener)
            taskListeners.remove((OfflineListener)observer);
    }

    public void notifySceneRemoved(String deviceId) {
        for (PlayListener l : sceneListeners)
            l.onSceneRemoved(deviceId);
    }

    /**
     * Only zoneId is forwarded, and newName only selects the callback: "Hall" yields
     * onNameChanged(zoneId), while null or an empty string yields onNameCleared(zoneId).
     */
    public void notifyNameChanged(String newName, String zoneId) {
        // A non-empty name means it was set, otherwise it was cleared
        if (newName != null && !"".equals(newName)) {
            for (LifecycleListener l : nameListeners) {
                l.onNameChanged(zoneId);
            }
        } else {
            for (LifecycleListener l : nameListeners) {
                l.onNameCleared(zoneId);
            }
        }
    }

    public void notifyRecordChanged(String lanip, String sn, String mac, String ver, String isLongConn) {
        for (InviteListener l : recordListeners)
            l.onRecordChanged(lanip, sn, mac, ver, isLongConn);
    }

    public void notifyFlagReset() {
        for (LoadListener l : flagListeners)
            l.onFlagReset();
    }

    public void notifyFlagChanged(String sceneId) {
        for (LoadListener l : flagListeners)
            l.onFlagChanged(sceneId);
    }

    public void notifyFieldRemoved(String sceneId) {
        for (ScreenListener l : fieldListeners)
            l.onFieldRemoved(sceneId);
    }

    /**
     * Online listeners always get onItemUpdated with the id exactly as given, null or empty
     * included, before any lifecycle listener hears.
     */
    public void notifyIdUpdated(String deviceId) {
        for (OnlineListener l : itemListeners) {
            l.onItemUpdated(deviceId);
        }
        // An empty id is reported to lifecycle listeners as cleared
        if (deviceId != null && !"".equals(deviceId)) {
            for (LifecycleListener l : nameListeners) {
                l.onIdUpdated(deviceId);
            }
        } else {
            for (LifecycleListener l : nameListeners) {
                l.onIdCleared();
            }
        }
    }

    /**
     * Sends the same onItemUpdated callback that notifyIdUpdated sends, to online listeners only,
     * so a listener cannot tell the two events apart by method.
     */
    public void notifyItemRemoved(String sceneId) {
        for (OnlineListener l : itemListeners)
            l.onItemUpdated(sceneId);
    }

    /**
     * Offline listeners get the id first; after them every sync listener gets onActionReset, which
     * carries no id.
     */
    public void notifyTaskUpdated(String deviceId) {
        for (OfflineListener l : taskListeners) {
            l.onTaskUpdated(deviceId);
        }
        for (SyncListener l : actionListeners)
            l.onActionReset();
    }

    /**
     * Adding, updating and removing an action each map to their own SyncListener callback, passing
     * the action name.
     */
    public void notifyActionAdded(String actionName) {
        for (SyncListener l : actionListeners)
            l.onActionAdded(actionName);
    }

    public void notifyActionUpdated(String actionName) {
        for (SyncListener l : actionListeners)
            l.onActionUpdated(actionName);
    }

    public void notifyActionRemoved(String actionName) {
        for (SyncListener l : actionListeners)
            l.onActionRemoved(actionName);
    }
}
