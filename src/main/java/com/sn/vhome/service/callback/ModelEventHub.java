/*
 * Keeps a single app-wide registry of model observers in eleven lists, one per listener interface,
 * and routes each model event to the lists that take it. register and unregister test every
 * interface, so an object implementing several joins or leaves each matching list. Each notify
 * method loops synchronously over one or two lists; where two are reached, DeviceListener2
 * observers always hear first. The trailing scene methods add no logic: each passes its arguments,
 * in order, to one notify method, so a scene event reaches exactly that method's listeners.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Setting;
import java.util.ArrayList;
import java.util.List;

public class ModelEventHub {

    /**
     * Lists keep registration order, which is the order callbacks run, and the contains check in
     * register keeps each observer at most once per list.
     */
    private ArrayList<DeviceBatchListener> deviceBatchListeners = new ArrayList<DeviceBatchListener>();
    private ArrayList<DeviceSingleListener> deviceSingleListeners = new ArrayList<DeviceSingleListener>();
    private ArrayList<DeviceGroupListener> deviceGroupListeners = new ArrayList<DeviceGroupListener>();
    private ArrayList<RoomSingleListener> roomSingleListeners = new ArrayList<RoomSingleListener>();
    private ArrayList<FlagListener> flagListeners = new ArrayList<FlagListener>();
    private ArrayList<DeviceListener2> deviceListeners = new ArrayList<DeviceListener2>();
    private ArrayList<RoomListener4> roomListeners = new ArrayList<RoomListener4>();
    private ArrayList<GroupListener2> groupListeners = new ArrayList<GroupListener2>();
    private ArrayList<ActionListener2> actionListeners = new ArrayList<ActionListener2>();
    private ArrayList<ActionBatchListener> actionBatchListeners = new ArrayList<ActionBatchListener>();
    private ArrayList<RoomBatchListener> roomBatchListeners = new ArrayList<RoomBatchListener>();

    /**
     * Stays null until the first getInstance call.
     */
    private static ModelEventHub instance = null;

    /**
     * Private so every caller shares the one hub that getInstance returns.
     */
    private ModelEventHub() {
    }

    /**
     * Creates the hub on the first call and returns that same object on every later call.
     */
    public static ModelEventHub getInstance() {
        if (instance == null) {
            instance = new ModelEventHub();
        }
        return instance;
    }

    /**
     * Adds the observer to every list whose interface it implements; null and objects implementing
     * none fail every instanceof test and are ignored. Changing a list from inside one of its
     * callbacks makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public void register(Object observer) {
        if (observer instanceof DeviceBatchListener && !deviceBatchListeners.contains(observer))
            deviceBatchListeners.add((DeviceBatchListener)observer);
        if (observer instanceof DeviceSingleListener && !deviceSingleListeners.contains(observer))
            deviceSingleListeners.add((DeviceSingleListener)observer);
        if (observer instanceof DeviceGroupListener && !deviceGroupListeners.contains(observer))
            deviceGroupListeners.add((DeviceGroupListener)observer);
        if (observer instanceof RoomSingleListener && !roomSingleListeners.contains(observer))
            roomSingleListeners.add((RoomSingleListener)observer);
        if (observer instanceof FlagListener && !flagListeners.contains(observer))
            flagListeners.add((FlagListener)observer);
        if (observer instanceof DeviceListener2 && !deviceListeners.contains(observer))
            deviceListeners.add((DeviceListener2)observer);
        if (observer instanceof RoomListener4 && !roomListeners.contains(observer))
            roomListeners.add((RoomListener4)observer);
        if (observer instanceof GroupListener2 && !groupListeners.contains(observer))
            groupListeners.add((GroupListener2)observer);
        if (observer instanceof ActionListener2 && !actionListeners.contains(observer))
            actionListeners.add((ActionListener2)observer);
        if (observer instanceof ActionBatchListener && !actionBatchListeners.contains(observer))
            actionBatchListeners.add((ActionBatchListener)observer);
        if (observer instanceof RoomBatchListener && !roomBatchListeners.contains(observer))
            roomBatchListeners.add((RoomBatchListener)observer);
    }

    /**
     * DeviceListener2.onDeviceUpdated runs first, then DeviceSingleListener.onDeviceSingleChanged,
     * with the same three arguments.
     */
    public void notifyDeviceUpdated(String ip, String sn, DeviceItem deviceItem) {
        for (DeviceListener2 l : deviceListeners)
            l.onDeviceUpdated(ip, sn, deviceItem);
        for (DeviceSingleListener l : deviceSingleListeners)
            l.onDeviceSingleChanged(ip, sn, deviceItem);
    }

    /**
     * A saved scene info reaches RoomSingleListener through onSceneInfoSaved.
     */
    public void notifyRoomUpdated(String ip, String sn, Scene roomItem) {
        // DeviceListener2 observers hear onRoomUpdated before any RoomSingleListener is told.
        for (DeviceListener2 l : deviceListeners)
            l.onRoomUpdated(ip, sn, roomItem);
        for (RoomSingleListener l : roomSingleListeners)
            l.onSceneInfoSaved(ip, sn, roomItem);
    }

    /**
     * The third argument reaches listeners as the message parameter of onPanelListFailed.
     */
    public void notifyPanelListFailed(String ip, String sn, String id) {
        for (DeviceBatchListener l : deviceBatchListeners)
            l.onPanelListFailed(ip, sn, id);
    }

    /**
     * deviceId arrives as the group parameter and status as the message.
     */
    public void notifySceneListFailed(String ip, String sn, String deviceId, String status) {
        for (DeviceGroupListener l : deviceGroupListeners)
            l.onSceneListFailed(ip, sn, deviceId, status);
    }

    /**
     * Only DeviceListener2 observers hear this, with devicetype filling the parameter named ip.
     */
    public void notifyRoomsChanged(String ip, String sn, String devicetype, List<Scene> rooms) {
        for (DeviceListener2 l : deviceListeners)
            l.onRoomListChanged(ip, sn, devicetype, rooms);
    }

    /**
     * Passes the settings list as is to each ActionListener2.onActionListChanged;
     * reportSubSceneList forwards here.
     */
    public void notifyActionsChanged(String ip, String sn, String deviceId, String status, List<Setting> settings) {
        for (ActionListener2 l : actionListeners)
            l.onActionListChanged(ip, sn, deviceId, status, settings);
    }

    /**
     * GroupListener2 receives data as its detail argument; reportDelSceneFailure sends its error
     * string through here.
     */
    public void notifyGroupDetail(String ip, String sn, String groupId, String status, String data) {
        for (GroupListener2 l : groupListeners)
            l.onGroupDetailChanged(ip, sn, groupId, status, data);
    }

    /**
     * DeviceListener2.onFlagChanged and FlagListener.onFlagToggled get the same five values;
     * updateScene forwards here with isOn as autoSort.
     */
    public void notifyFlagged(String uid, String functionId, String propertyId, String value, boolean autoSort) {
        for (DeviceListener2 l : deviceListeners)
            l.onFlagChanged(uid, functionId, propertyId, value, autoSort);
        for (FlagListener l : flagListeners)
            l.onFlagToggled(uid, functionId, propertyId, value, autoSort);
    }

    public void notifyDevicesChanged(String ip, String sn, List<DeviceItem> devices) {
        for (DeviceListener2 l : deviceListeners)
            l.onDeviceListChanged(ip, sn, devices);
    }

    /**
     * ArrayList.remove(Object) drops the first equal entry and does nothing when the observer is
     * absent.
     */
    public void unregister(Object observer) {
        if (observer instanceof DeviceBatchListener)
            deviceBatchListeners.remove(observer);
        if (observer instanceof DeviceSingleListener)
            deviceSingleListeners.remove(observer);
        if (observer instanceof DeviceGroupListener)
            deviceGroupListeners.remove(observer);
        if (observer instanceof RoomSingleListener)
            roomSingleListeners.remove(observer);
        if (observer instanceof FlagListener)
            flagListeners.remove(observer);
        if (observer instanceof DeviceListener2)
            deviceListeners.remove(observer);
        if (observer instanceof RoomListener4)
            roomListeners.remove(observer);
        if (observer instanceof GroupListener2)
            groupListeners.remove(observer);
        if (observer instanceof ActionListener2)
            actionListeners.remove(observer);
        if (observer instanceof ActionBatchListener)
            actionBatchListeners.remove(observer);
        if (observer instanceof RoomBatchListener)
            roomBatchListeners.remove(observer);
    }

    /**
     * DeviceListener2 hears onRoomRemoved and RoomListener4 hears onRoomChanged for the same
     * Scene; addSceneInfo forwards here.
     */
    public void notifyRoomRemoved(String ip, String sn, Scene room) {
        for (DeviceListener2 l : deviceListeners)
            l.onRoomRemoved(ip, sn, room);
        for (RoomListener4 l : roomListeners)
            l.onRoomChanged(ip, sn, room);
    }

    /**
     * Delivered as onDeviceSingleRemoved, carrying only the string id, not a DeviceItem.
     */
    public void notifyStringRemoved(String ip, String sn, String id) {
        for (DeviceSingleListener l : deviceSingleListeners)
            l.onDeviceSingleRemoved(ip, sn, id);
    }

    /**
     * Reaches DeviceGroupListener.onGroupSingleRemoved, with deviceId as the group and status in
     * the name position.
     */
    public void notifyGroupRemoved(String ip, String sn, String deviceId, String status) {
        for (DeviceGroupListener l : deviceGroupListeners)
            l.onGroupSingleRemoved(ip, sn, deviceId, status);
    }

    /**
     * Delivered as ActionListener2.onActionChanged; setSceneEntry forwards its error string here
     * as the action name.
     */
    public void notifyActionCleared(String ip, String sn, String deviceId, String status, String actionName) {
        for (ActionListener2 l : actionListeners)
            l.onActionChanged(ip, sn, deviceId, status, actionName);
    }

    /**
     * Delivered as ActionBatchListener.onActionBatchListChanged; notifySubSceneListSaved forwards
     * here.
     */
    public void notifyActionBatchRemoved(String ip, String sn, String deviceType, String status, List<Setting> settings) {
        for (ActionBatchListener l : actionBatchListeners)
            l.onActionBatchListChanged(ip, sn, deviceType, status, settings);
    }

    /**
     * Delivered as DeviceGroupListener.onGroupListChanged, with devicetype as the group.
     */
    public void notifyRoomBatchRemoved(String ip, String sn, String devicetype, List<Scene> rooms) {
        for (DeviceGroupListener l : deviceGroupListeners)
            l.onGroupListChanged(ip, sn, devicetype, rooms);
    }

    /**
     * Delivered as DeviceBatchListener.onDeviceBatchChanged, while notifyDeviceBatchChanged calls
     * onDeviceBatchRemoved, so trace by the callback invoked, not the method name.
     */
    public void notifyDeviceBatchRemoved(String ip, String sn, List<DeviceItem> devices) {
        for (DeviceBatchListener l : deviceBatchListeners)
            l.onDeviceBatchChanged(ip, sn, devices);
    }

    /**
     * reportSceneInfoFailure forwards here; roomName fills the name parameter.
     */
    public void notifySceneInfoSaveFailed(String ip, String sn, String roomName) {
        for (RoomSingleListener l : roomSingleListeners)
            l.onSceneInfoSaveFailed(ip, sn, roomName);
    }

    /**
     * Delivered as FlagListener.onFlagRemoved, which has no enabled flag; reportSceneStatusFailure
     * forwards here.
     */
    public void notifyFlagBatchChanged(String uid, String input, String formatId, String formatValue) {
        for (FlagListener l : flagListeners)
            l.onFlagRemoved(uid, input, formatId, formatValue);
    }

    /**
     * Delivered as ActionBatchListener.onActionBatchChanged; reportSubSceneFailure passes its
     * error as actionName.
     */
    public void notifyActionBatchChanged(String ip, String sn, String deviceId, String status, String actionName) {
        for (ActionBatchListener l : actionBatchListeners)
            l.onActionBatchChanged(ip, sn, deviceId, status, actionName);
    }

    /**
     * Delivered as DeviceGroupListener.onGroupBatchChanged, with roomName as the group.
     */
    public void notifyRoomGroupChanged(String ip, String sn, String roomName, List<Scene> rooms) {
        for (DeviceGroupListener l : deviceGroupListeners)
            l.onGroupBatchChanged(ip, sn, roomName, rooms);
    }

    public void notifyDeviceBatchChanged(String ip, String sn, List<DeviceItem> devices) {
        for (DeviceBatchListener l : deviceBatchListeners)
            l.onDeviceBatchRemoved(ip, sn, devices);
    }

    /**
     * Delivered as RoomListener4.onRoomNameChanged; reportAddSceneFailure sends its error text
     * through here.
     */
    public void notifyValueChanged(String ip, String sn, String value) {
        for (RoomListener4 l : roomListeners)
            l.onRoomNameChanged(ip, sn, value);
    }

    /**
     * DeviceListener2.onFieldChanged runs first, then GroupListener2.onGroupChanged, with the same
     * four values; notifySceneDeleted forwards here.
     */
    public void notifyGroupFlagChanged(String ip, String sn, String deviceType, String value) {
        for (DeviceListener2 l : deviceListeners)
            l.onFieldChanged(ip, sn, deviceType, value);
        for (GroupListener2 l : groupListeners)
            l.onGroupChanged(ip, sn, deviceType, value);
    }

    public void notifyTaskBatchChanged(String ip, String sn, List<Scene> tasks) {
        for (RoomBatchListener l : roomBatchListeners)
            l.onRoomBatchChanged(ip, sn, tasks);
    }

    /**
     * deviceId fills the room parameter of onFavoriteScenesFetchFailed.
     */
    public void notifyFavoriteScenesFetchFailed(String ip, String sn, String deviceId) {
        for (RoomBatchListener l : roomBatchListeners)
            l.onFavoriteScenesFetchFailed(ip, sn, deviceId);
    }

    /**
     * Delivered as RoomBatchListener.onRoomBatchRemoved.
     */
    public void notifyTaskBatchUpdated(String ip, String sn, List<Scene> devices) {
        for (RoomBatchListener l : roomBatchListeners)
            l.onRoomBatchRemoved(ip, sn, devices);
    }

    /**
     * Reaches DeviceListener2.onRoomRemoved and RoomListener4.onRoomChanged by way of
     * notifyRoomRemoved.
     */
    public void addSceneInfo(String callbackId, String location, Scene sceneInfo) {
        notifyRoomRemoved(callbackId, location, sceneInfo);
    }

    /**
     * The raw List passes on unchecked as List<Setting>, so callers must supply Setting elements
     * for listeners that read them as Setting.
     */
    public void notifySubSceneListSaved(String callbackId, String location, String panelId, String sceneId, List subSceneList) {
        notifyActionBatchRemoved(callbackId, location, panelId, sceneId, subSceneList);
    }

    /**
     * isOn ends up as the enabled argument of onFlagChanged and onFlagToggled.
     */
    public void updateScene(String callbackId, String location, String title, String sceneId, boolean isOn) {
        notifyFlagged(callbackId, location, title, sceneId, isOn);
    }

    /**
     * Reaches DeviceListener2.onRoomUpdated and RoomSingleListener.onSceneInfoSaved.
     */
    public void saveSceneInfo(String callbackId, String location, Scene sceneInfo) {
        notifyRoomUpdated(callbackId, location, sceneInfo);
    }

    /**
     * Reaches DeviceListener2.onFieldChanged and GroupListener2.onGroupChanged with panelId and
     * sceneId.
     */
    public void notifySceneDeleted(String callbackId, String location, String panelId, String sceneId) {
        notifyGroupFlagChanged(callbackId, location, panelId, sceneId);
    }

    /**
     * Listeners of onActionListChanged receive this same ArrayList object, since nothing along the
     * chain copies it.
     */
    public void reportSubSceneList(String callbackId, String location, String panelId, String sceneId, ArrayList<Setting> arraylist) {
        notifyActionsChanged(callbackId, location, panelId, sceneId, arraylist);
    }

    /**
     * Reaches only RoomListener4.onRoomNameChanged, with the error as the name.
     */
    public void reportAddSceneFailure(String callbackId, String location, String error) {
        notifyValueChanged(callbackId, location, error);
    }

    /**
     * Reaches ActionBatchListener.onActionBatchChanged, with the error as the action name.
     */
    public void reportSubSceneFailure(String callbackId, String location, String panelId, String sceneId, String error) {
        notifyActionBatchChanged(callbackId, location, panelId, sceneId, error);
    }

    /**
     * Reaches FlagListener.onFlagRemoved, with sceneId as state and error as data.
     */
    public void reportSceneStatusFailure(String callbackId, String location, String sceneId, String error) {
        notifyFlagBatchChanged(callbackId, location, sceneId, error);
    }

    /**
     * Reaches RoomSingleListener.onSceneInfoSaveFailed, with the error as the name.
     */
    public void reportSceneInfoFailure(String callbackId, String location, String error) {
        notifySceneInfoSaveFailed(callbackId, location, error);
    }

    /**
     * Reaches GroupListener2.onGroupDetailChanged, with the error as detail.
     */
    public void reportDelSceneFailure(String callbackId, String location, String panelId, String sceneId, String error) {
        notifyGroupDetail(callbackId, location, panelId, sceneId, error);
    }

    /**
     * Reaches ActionListener2.onActionChanged, with the error as the name.
     */
    public void setSceneEntry(String callbackId, String location, String panelId, String sceneId, String error) {
        notifyActionCleared(callbackId, location, panelId, sceneId, error);
    }
}
