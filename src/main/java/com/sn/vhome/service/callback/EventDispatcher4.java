/*
 * Routes room, floor, group, bundle and device-list events from callers to the listeners
 * registered for each event kind, through one lazily created shared instance. addListener files an
 * object into every listener list whose interface it implements, and removeListener takes it out
 * of those same lists. Each dispatch method walks one list in registration order and calls the
 * matching callback with its arguments unchanged. The twelve lists are the only state, and every
 * interface's methods are reached through a matching pair of dispatch methods, except
 * FloorListCallback, which has one.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.chat.FloorOp;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.task3.PrivateData;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher4 {

    /**
     * Set by the first getInstance call and reused afterwards; nothing in this class resets it, so
     * registered listeners stay registered across calls.
     */
    private static EventDispatcher4 instance;
    /**
     * One list per callback interface; a listener appears at most once in each list, but it may
     * sit in several lists at once.
     */
    private List<RoomListCallback> roomListListeners = new ArrayList<RoomListCallback>();
    private List<RoomSelectCallback> roomSelectListeners = new ArrayList<RoomSelectCallback>();
    private List<FloorListCallback> floorListListeners = new ArrayList<FloorListCallback>();
    private List<FloorCallback> floorListeners = new ArrayList<FloorCallback>();
    private List<GroupCallback2> groupListeners = new ArrayList<GroupCallback2>();
    private List<BundleNotifyCallback> bundleNotifyListeners = new ArrayList<BundleNotifyCallback>();
    private List<BundleReportCallback> bundleReportListeners = new ArrayList<BundleReportCallback>();
    private List<RoomDetailCallback> roomDetailListeners = new ArrayList<RoomDetailCallback>();
    private List<BundleActionCallback> bundleActionListeners = new ArrayList<BundleActionCallback>();
    private List<RoomBundleCallback> roomBundleListeners = new ArrayList<RoomBundleCallback>();
    private List<RoomPairCallback> roomPairListeners = new ArrayList<RoomPairCallback>();
    private List<DeviceListCallback2> deviceListListeners = new ArrayList<DeviceListCallback2>();

    /**
     * Private, so getInstance is the only way to obtain a dispatcher.
     */
    private EventDispatcher4() { }

    /**
     * Creates the instance lazily on the first call; later calls return that same object and its
     * lists.
     */
    public static EventDispatcher4 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher4();
        }
        return instance;
    }

    /**
     * Checks all twelve interfaces independently rather than stopping at the first match. An
     * object implementing, say, RoomListCallback and FloorCallback ends up in both lists and then
     * receives both dispatchRoomListLoaded and dispatchFloorUpdated. The contains check uses
     * equals, so registering the same object twice leaves one entry, and each dispatch calls it
     * once; an object matching no interface is silently ignored.
     */
    public void addListener(Object listener) {
        if (listener instanceof RoomListCallback && !roomListListeners.contains(listener)) {
            roomListListeners.add((RoomListCallback) listener);
        }
        if (listener instanceof RoomSelectCallback && !roomSelectListeners.contains(listener)) {
            roomSelectListeners.add((RoomSelectCallback) listener);
        }
        if (listener instanceof FloorListCallback && !floorListListeners.contains(listener)) {
            floorListListeners.add((FloorListCallback) listener);
        }
        if (listener instanceof FloorCallback && !floorListeners.contains(listener)) {
            floorListeners.add((FloorCallback) listener);
        }
        if (listener instanceof GroupCallback2 && !groupListeners.contains(listener)) {
            groupListeners.add((GroupCallback2) listener);
        }
        if (listener instanceof BundleNotifyCallback && !bundleNotifyListeners.contains(listener)) {
            bundleNotifyListeners.add((BundleNotifyCallback) listener);
        }
        if (listener instanceof BundleReportCallback && !bundleReportListeners.contains(listener)) {
            bundleReportListeners.add((BundleReportCallback) listener);
        }
        if (listener instanceof RoomDetailCallback && !roomDetailListeners.contains(listener)) {
            roomDetailListeners.add((RoomDetailCallback) listener);
        }
        if (listener instanceof BundleActionCallback && !bundleActionListeners.contains(listener)) {
            bundleActionListeners.add((BundleActionCallback) listener);
        }
        if (listener instanceof RoomBundleCallback && !roomBundleListeners.contains(listener)) {
            roomBundleListeners.add((RoomBundleCallback) listener);
        }
        if (listener instanceof RoomPairCallback && !roomPairListeners.contains(listener)) {
            roomPairListeners.add((RoomPairCallback) listener);
        }
        if (listener instanceof DeviceListCallback2 && !deviceListListeners.contains(listener)) {
            deviceListListeners.add((DeviceListCallback2) listener);
        }
    }

    /**
     * Mirrors addListener, removing the object from every list whose interface it implements. With
     * or without the cast, each call resolves to List.remove(Object), which drops the first equal
     * entry; because addListener keeps entries unique, that removes the listener completely.
     * Removing an object that was never registered leaves the lists unchanged.
     */
    public void removeListener(Object listener) {
        if (listener instanceof RoomListCallback) {
            roomListListeners.remove((RoomListCallback) listener);
        }
        if (listener instanceof RoomSelectCallback) {
            roomSelectListeners.remove((RoomSelectCallback) listener);
        }
        if (listener instanceof FloorListCallback) {
            floorListListeners.remove((FloorListCallback) listener);
        }
        if (listener instanceof FloorCallback) {
            floorListeners.remove(listener);
        }
        if (listener instanceof GroupCallback2) {
            groupListeners.remove(listener);
        }
        if (listener instanceof BundleNotifyCallback) {
            bundleNotifyListeners.remove(listener);
        }
        if (listener instanceof BundleReportCallback) {
            bundleReportListeners.remove(listener);
        }
        if (listener instanceof RoomDetailCallback) {
            roomDetailListeners.remove(listener);
        }
        if (listener instanceof BundleActionCallback) {
            bundleActionListeners.remove(listener);
        }
        if (listener instanceof RoomBundleCallback) {
            roomBundleListeners.remove(listener);
        }
        if (listener instanceof RoomPairCallback) {
            roomPairListeners.remove(listener);
        }
        if (listener instanceof DeviceListCallback2) {
            deviceListListeners.remove(listener);
        }
    }

    /**
     * Passes the same Bundle object to each notify listener in turn; with no listeners registered
     * it returns without effect, as every dispatch method here does.
     */
    public void dispatchBundleNotify(Bundle extras) {
        for (BundleNotifyCallback callback : bundleNotifyListeners) {
            callback.onBundleNotify(extras);
        }
    }

    public void dispatchNotifyDetail(String fileType, String floorId, String name, String extra1, String extra2) {
        for (BundleNotifyCallback callback : bundleNotifyListeners) {
            callback.onNotifyDetail(fileType, floorId, name, extra1, extra2);
        }
    }

    public void dispatchBundleAction(Bundle extras) {
        for (BundleActionCallback callback : bundleActionListeners) {
            callback.onBundleAction(extras);
        }
    }

    /**
     * Forwards all six strings by position, so arguments swapped at a call site reach listeners
     * swapped as well.
     */
    public void dispatchActionDetail(String fileType, String floorId, String name, String extra1, String extra2, String extra3) {
        for (BundleActionCallback callback : bundleActionListeners) {
            callback.onActionDetail(fileType, floorId, name, extra1, extra2, extra3);
        }
    }

    public void dispatchBundleReportSaved(Bundle extras) {
        for (BundleReportCallback callback : bundleReportListeners) {
            callback.onBundleReportSaved(extras);
        }
    }

    public void dispatchBundleReportReceived(String fileType, String floorId, String name, String extra1, String extra2) {
        for (BundleReportCallback callback : bundleReportListeners) {
            callback.onBundleReportReceived(fileType, floorId, name, extra1, extra2);
        }
    }

    /**
     * Group updates and removals share one list, so every GroupCallback2 listener receives both
     * kinds of event.
     */
    public void dispatchGroupUpdated(String fileType, String floorId, String name, String groupId) {
        for (GroupCallback2 callback : groupListeners) {
            callback.onGroupUpdated(fileType, floorId, name, groupId);
        }
    }

    public void dispatchGroupRemoved(String fileType, String floorId, String groupId) {
        for (GroupCallback2 callback : groupListeners) {
            callback.onGroupRemoved(fileType, floorId, groupId);
        }
    }

    public void dispatchRoomBundleSaved(Bundle extras) {
        for (RoomBundleCallback callback : roomBundleListeners) {
            callback.onRoomBundleSaved(extras);
        }
    }

    public void dispatchRoomBundleChanged(String fileType, String floorId, String name, String extra1, RoomRecord room, String extra2) {
        for (RoomBundleCallback callback : roomBundleListeners) {
            callback.onRoomBundleChanged(fileType, floorId, name, extra1, room, extra2);
        }
    }

    public void dispatchLocateRoomSaved(Bundle extras) {
        for (RoomPairCallback callback : roomPairListeners) {
            callback.onLocateRoomSaved(extras);
        }
    }

    /**
     * Carries nine arguments straight through, including two RoomRecord values at positions five
     * and eight; no argument is checked, so nulls reach listeners as given.
     */
    public void dispatchLocateRoomSaveFailed(String fileType, String floorId, String name, String extra1, RoomRecord room1, String extra2, String extra3, RoomRecord room2, String extra4) {
        for (RoomPairCallback callback : roomPairListeners) {
            callback.onLocateRoomSaveFailed(fileType, floorId, name, extra1, room1, extra2, extra3, room2, extra4);
        }
    }

    /**
     * Sends the lists, FloorOp and untyped result unchanged to each RoomListCallback; because the
     * result is declared as Object, listeners must cast it themselves.
     */
    public void dispatchRoomListLoaded(String fileType, String floorId, List<DelimitedList> lists, FloorOp op, Object result) {
        for (RoomListCallback callback : roomListListeners) {
            callback.onRoomListLoaded(fileType, floorId, lists, op, result);
        }
    }

    /**
     * Uses the same list as dispatchRoomListLoaded, so each room list listener also receives these
     * naming events.
     */
    public void dispatchRoomListNamed(String fileType, String floorId, List<DelimitedList> oldList, FloorOp oldOp, Object oldResult, String newList) {
        for (RoomListCallback callback : roomListListeners) {
            callback.onRoomListNamed(fileType, floorId, oldList, oldOp, oldResult, newList);
        }
    }

    public void dispatchRoomDetailBundle(Bundle extras) {
        for (RoomDetailCallback callback : roomDetailListeners) {
            callback.onRoomDetailBundle(extras);
        }
    }

    public void dispatchRoomDetailChanged(String fileType, String floorId, String name, RoomRecord room, String extra) {
        for (RoomDetailCallback callback : roomDetailListeners) {
            callback.onRoomDetailChanged(fileType, floorId, name, room, extra);
        }
    }

    /**
     * RoomSelectCallback listeners receive both this and dispatchRoomMembersLoaded, each with the
     * PrivateData request first.
     */
    public void dispatchRoomSelectedWithName(PrivateData request, FloorOp op, String extra) {
        for (RoomSelectCallback callback : roomSelectListeners) {
            callback.onRoomSelectedWithName(request, op, extra);
        }
    }

    public void dispatchRoomMembersLoaded(PrivateData request, FloorOp op, List<DelimitedList> members) {
        for (RoomSelectCallback callback : roomSelectListeners) {
            callback.onRoomMembersLoaded(request, op, members);
        }
    }

    /**
     * Reaches only FloorListCallback listeners; FloorCallback listeners are kept in a separate
     * list and are not called here.
     */
    public void dispatchFloorListLoaded(List<FloorRecord> floors) {
        for (FloorListCallback callback : floorListListeners) {
            callback.onFloorListLoaded(floors);
        }
    }

    /**
     * Passes the updated FloorRecord together with the previous floor ID string, both unchanged.
     */
    public void dispatchFloorUpdated(FloorRecord floor, String prevFloorId) {
        for (FloorCallback callback : floorListeners) {
            callback.onFloorUpdated(floor, prevFloorId);
        }
    }

    public void dispatchFloorRemoved(FloorRecord floor) {
        for (FloorCallback callback : floorListeners) {
            callback.onFloorRemoved(floor);
        }
    }

    /**
     * Mirrors dispatchRoomListLoaded but keys events by a PrivateData request instead of file type
     * and floor ID, and targets DeviceListCallback2 listeners.
     */
    public void dispatchDeviceListLoaded(PrivateData request, List<DelimitedList> lists, FloorOp op, Object result) {
        for (DeviceListCallback2 callback : deviceListListeners) {
            callback.onDeviceListLoaded(request, lists, op, result);
        }
    }

    public void dispatchDeviceListNamed(PrivateData request, List<DelimitedList> oldList, FloorOp oldOp, Object oldResult, String newList) {
        for (DeviceListCallback2 callback : deviceListListeners) {
            callback.onDeviceListNamed(request, oldList, oldOp, oldResult, newList);
        }
    }
}
