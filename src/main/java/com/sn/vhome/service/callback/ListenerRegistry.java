/*
 * Keeps one shared set of listener lists and passes events out to them. register sorts an object
 * into every list whose callback type it implements, skipping lists that already hold it, and
 * unregister takes it out of those same lists. Each notify method loops over one list in
 * registration order and calls one callback method with the arguments unchanged; notifySignalEvent
 * is the one exception. The notifyRemote and Failed methods at the end keep no lists of their own.
 * Each one forwards to an earlier notify method, so a remote-device event reaches the callback
 * type that method serves.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.remotekey.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    /**
     * Created lazily by getInstance and then reused, so every caller shares these same lists.
     */
    private static ListenerRegistry instance;

    /**
     * The element type, not the field name, says which callback a list holds. For example,
     * idListeners holds SceneCallback2, sceneListeners holds UpgradeCallback and orderListeners
     * holds DeviceSingleCallback. An object that implements several of these types sits in several
     * lists at once.
     */
    private List<SceneCallback2> idListeners = new ArrayList<>();
    private List<DeviceEventListener4> deviceListeners = new ArrayList<>();
    private List<UpgradeCallback> sceneListeners = new ArrayList<>();
    private List<DeviceGroupCallback> groupListeners = new ArrayList<>();
    private List<DeviceSingleCallback> orderListeners = new ArrayList<>();
    private List<NodeCallback> profileListeners = new ArrayList<>();
    private List<TimerCallback> actionListeners = new ArrayList<>();
    private List<AlarmCallback2> timerListeners = new ArrayList<>();
    private List<DeviceBatchCallback> historyListeners = new ArrayList<>();
    private List<DeviceListOnlyCallback> roomListeners = new ArrayList<>();
    // register() adds SceneEventListener implementations to this list.
    private List<SceneEventListener> signalListeners = new ArrayList<>();

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ListenerRegistry() {}

    /**
     * Builds the instance on the first call, and every later call returns that same object.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    /**
     * Adds listener once to each list whose element type it implements. contains compares with
     * equals, so an object that is already present, or one equal to it, is not added again.
     * Example: an object that implements DeviceEventListener4 and SceneEventListener goes into
     * deviceListeners and signalListeners, and a second register call changes nothing. null fails
     * every instanceof test, so it is ignored, and so is an object that implements none of the
     * types.
     */
    public void register(Object listener) {
        if (listener instanceof SceneCallback2 && !idListeners.contains(listener)) {
            idListeners.add((SceneCallback2) listener);
        }
        if (listener instanceof DeviceEventListener4 && !deviceListeners.contains(listener)) {
            deviceListeners.add((DeviceEventListener4) listener);
        }
        if (listener instanceof UpgradeCallback && !sceneListeners.contains(listener)) {
            sceneListeners.add((UpgradeCallback) listener);
        }
        if (listener instanceof DeviceGroupCallback && !groupListeners.contains(listener)) {
            groupListeners.add((DeviceGroupCallback) listener);
        }
        if (listener instanceof DeviceSingleCallback && !orderListeners.contains(listener)) {
            orderListeners.add((DeviceSingleCallback) listener);
        }
        if (listener instanceof NodeCallback && !profileListeners.contains(listener)) {
            profileListeners.add((NodeCallback) listener);
        }
        if (listener instanceof TimerCallback && !actionListeners.contains(listener)) {
            actionListeners.add((TimerCallback) listener);
        }
        if (listener instanceof AlarmCallback2 && !timerListeners.contains(listener)) {
            timerListeners.add((AlarmCallback2) listener);
        }
        if (listener instanceof DeviceBatchCallback && !historyListeners.contains(listener)) {
            historyListeners.add((DeviceBatchCallback) listener);
        }
        if (listener instanceof DeviceListOnlyCallback && !roomListeners.contains(listener)) {
            roomListeners.add((DeviceListOnlyCallback) listener);
        }
        if (listener instanceof SceneEventListener && !signalListeners.contains(listener)) {
            signalListeners.add((SceneEventListener) listener);
        }
    }

    /**
     * Removes listener from each list whose type it implements. ArrayList.remove drops the first
     * equal element and returns false when there is none, so unregistering null or an object that
     * was never registered does nothing. Only register adds to these lists and it skips
     * duplicates, so one call is enough to detach a listener fully.
     */
    public void unregister(Object listener) {
        if (listener instanceof SceneCallback2) {
            idListeners.remove((SceneCallback2) listener);
        }
        if (listener instanceof DeviceEventListener4) {
            deviceListeners.remove((DeviceEventListener4) listener);
        }
        if (listener instanceof UpgradeCallback) {
            sceneListeners.remove((UpgradeCallback) listener);
        }
        if (listener instanceof DeviceGroupCallback) {
            groupListeners.remove((DeviceGroupCallback) listener);
        }
        if (listener instanceof DeviceSingleCallback) {
            orderListeners.remove((DeviceSingleCallback) listener);
        }
        if (listener instanceof NodeCallback) {
            profileListeners.remove((NodeCallback) listener);
        }
        if (listener instanceof TimerCallback) {
            actionListeners.remove((TimerCallback) listener);
        }
        if (listener instanceof AlarmCallback2) {
            timerListeners.remove((AlarmCallback2) listener);
        }
        if (listener instanceof DeviceBatchCallback) {
            historyListeners.remove((DeviceBatchCallback) listener);
        }
        if (listener instanceof DeviceListOnlyCallback) {
            roomListeners.remove((DeviceListOnlyCallback) listener);
        }
        if (listener instanceof SceneEventListener) {
            signalListeners.remove((SceneEventListener) listener);
        }
    }

    /**
     * Loops over a copy of the list, so registering or unregistering from inside a callback does
     * not disturb the broadcast.
     */
    public void notifyDeviceEvent(String label, String extra) {
        for (DeviceEventListener4 l : new ArrayList<>(deviceListeners)) {
            l.onDeviceEvent(label, extra);
        }
    }

    /**
     * Walks deviceListeners directly instead of a copy, as notifyDeviceEvent uses. If a callback
     * here registers or unregisters a DeviceEventListener4, the list changes under the ArrayList
     * iterator, which then throws ConcurrentModificationException.
     */
    public void notifyDeviceValue(String prefix, String first, String second, int flag) {
        for (DeviceEventListener4 l : deviceListeners) {
            l.onDeviceValue(prefix, first, second, flag);
        }
    }

    /**
     * Walks the live list in the same way as notifyDeviceValue, and hands extra on as the last
     * argument.
     */
    public void notifyDeviceValueExtra(String prefix, String first, String second, int flag, String extra) {
        for (DeviceEventListener4 l : deviceListeners) {
            l.onDeviceValueExtra(prefix, first, second, flag, extra);
        }
    }

    /**
     * Like the notify methods after it, loops over the live list itself. This list is
     * sceneListeners, which holds UpgradeCallback instances, and each one gets onUpgradeStarted.
     */
    public void notifySceneEvent(String systemId, String host, String state, String nodeId, int channel, String profile) {
        for (UpgradeCallback l : sceneListeners) {
            l.onUpgradeStarted(systemId, host, state, nodeId, channel, profile);
        }
    }

    /**
     * Same list as notifySceneEvent, but it calls onUpgradeNamed with deviceId added as the
     * seventh argument.
     */
    public void notifySceneEventFull(String systemId, String host, String state, String nodeId, int channel, String profile, String deviceId) {
        for (UpgradeCallback l : sceneListeners) {
            l.onUpgradeNamed(systemId, host, state, nodeId, channel, profile, deviceId);
        }
    }

    /**
     * This method and the next three all go to groupListeners, the DeviceGroupCallback list, and
     * each calls a different callback method.
     */
    public void notifySceneRecord(String systemId, String host, String state, String nodeId, RemoteDevice device) {
        for (DeviceGroupCallback l : groupListeners) {
            l.onDeviceGroupChanged(systemId, host, state, nodeId, device);
        }
    }

    public void notifyGroupEvent(String label, String extra, String flag) {
        for (DeviceGroupCallback l : groupListeners) {
            l.onDeviceGroupReset(label, extra, flag);
        }
    }

    public void notifyGroupList(String systemId, String host, List<RemoteDevice> remoteDevices) {
        for (DeviceGroupCallback l : groupListeners) {
            l.onDeviceGroupsLoaded(systemId, host, remoteDevices);
        }
    }

    public void notifyGroupStatus(String systemId, String host, String status, String nodeId, String profile) {
        for (DeviceGroupCallback l : groupListeners) {
            l.onDeviceGroupFiltered(systemId, host, status, nodeId, profile);
        }
    }

    /**
     * idListeners holds SceneCallback2 instances. This method and notifyIdRemoved pass all six
     * strings through in order, to onSceneChanged and onSceneRemoved.
     */
    public void notifyIdEvent(String first, String second, String third, String fourth, String fifth, String sixth) {
        for (SceneCallback2 l : idListeners) {
            l.onSceneChanged(first, second, third, fourth, fifth, sixth);
        }
    }

    public void notifyIdRemoved(String first, String second, String third, String fourth, String fifth, String sixth) {
        for (SceneCallback2 l : idListeners) {
            l.onSceneRemoved(first, second, third, fourth, fifth, sixth);
        }
    }

    /**
     * The seven history methods all target historyListeners, the DeviceBatchCallback list, and
     * each calls a different method. notifyRemoteAdded and notifyRemoteUpdated reach this list
     * through notifyHistoryItem and notifyHistoryRemoved.
     */
    public void notifyHistoryRecord(String systemId, String host, String state, String nodeId, RemoteDevice device) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceUpdated(systemId, host, state, nodeId, device);
        }
    }

    public void notifyHistoryEvent(String label, String extra, String code) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceNameSet(label, extra, code);
        }
    }

    public void notifyHistoryStatus(String first, String second, String third, String fourth, String fifth) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceCommandSent(first, second, third, fourth, fifth);
        }
    }

    public void notifyHistoryText(String systemId, String host, String ipv6, String result) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceCodeSet(systemId, host, ipv6, result);
        }
    }

    public void notifyHistoryItem(String first, String second, String third, RemoteDevice device) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceBound(first, second, third, device);
        }
    }

    public void notifyHistoryList(String first, String second, List<RemoteDevice> devices) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDevicesLoaded(first, second, devices);
        }
    }

    public void notifyHistoryRemoved(String first, String second, String third, RemoteDevice device) {
        for (DeviceBatchCallback l : historyListeners) {
            l.onDeviceRemoved(first, second, third, device);
        }
    }

    /**
     * roomListeners holds DeviceListOnlyCallback instances, which get only the system id and the
     * device list.
     */
    public void notifyRoomList(String systemId, List<RemoteDevice> remoteDevices) {
        for (DeviceListOnlyCallback l : roomListeners) {
            l.onDeviceListOnly(systemId, remoteDevices);
        }
    }

    /**
     * orderListeners holds DeviceSingleCallback instances, and notifyRemoteListChanged also
     * forwards here.
     */
    public void notifyOrderRecord(String first, String second, String third, RemoteDevice device) {
        for (DeviceSingleCallback l : orderListeners) {
            l.onDeviceSingleChanged(first, second, third, device);
        }
    }

    /**
     * Calls onDeviceSingleNamed with extra added at the end. notifyActionItem and
     * notifyAddRemoteFailed both forward here and pass their error text as extra.
     */
    public void notifyOrderRemoved(String first, String second, String third, RemoteDevice device, String extra) {
        for (DeviceSingleCallback l : orderListeners) {
            l.onDeviceSingleNamed(first, second, third, device, extra);
        }
    }

    /**
     * profileListeners holds NodeCallback instances. This method calls onNodeRemoved, while
     * notifyProfileStatus calls onNodeChanged.
     */
    public void notifyProfileEvent(String first, String second, String third, String fourth) {
        for (NodeCallback l : profileListeners) {
            l.onNodeRemoved(first, second, third, fourth);
        }
    }

    public void notifyProfileStatus(String first, String second, String third, String fourth, String fifth) {
        for (NodeCallback l : profileListeners) {
            l.onNodeChanged(first, second, third, fourth, fifth);
        }
    }

    /**
     * actionListeners holds TimerCallback instances. notifyRemoteModified forwards here, and
     * notifyModifyRemoteFailed reaches notifyActionRecordNamed with its error as extra.
     */
    public void notifyActionRecord(String first, String second, String third, RemoteDevice device) {
        for (TimerCallback l : actionListeners) {
            l.onTimerBound(first, second, third, device);
        }
    }

    public void notifyActionRecordNamed(String first, String second, String third, RemoteDevice device, String extra) {
        for (TimerCallback l : actionListeners) {
            l.onTimerBoundNamed(first, second, third, device, extra);
        }
    }

    /**
     * timerListeners holds AlarmCallback2 instances. notifyRenameRemoteFailed forwards here with
     * its error as the sixth string, and notifyRemoteRenamed reaches notifyTimerStatus with five
     * strings.
     */
    public void notifyTimerEvent(String first, String second, String third, String fourth, String fifth, String sixth) {
        for (AlarmCallback2 l : timerListeners) {
            l.onAlarmCreated(first, second, third, fourth, fifth, sixth);
        }
    }

    public void notifyTimerStatus(String first, String second, String third, String fourth, String fifth) {
        for (AlarmCallback2 l : timerListeners) {
            l.onAlarmGrouped(first, second, third, fourth, fifth);
        }
    }

    /**
     * Iterates signalListeners, which register fills with SceneEventListener implementations.
     */
    public void notifySignalValue(String first, String second, String third) {
        for (SceneEventListener l : signalListeners) {
            l.onSceneAdded(first, second, third);
        }
    }

    /**
     * Called with (a, b, c, d), each listener receives onSceneRemoved(a, b, d).
     */
    public void notifySignalEvent(String first, String second, String third, String fourth) {
        for (SceneEventListener l : signalListeners) {
            // The third argument is not passed on.
            l.onSceneRemoved(first, second, fourth);
        }
    }

    /**
     * Forwards to notifyOrderRemoved, so errMsg ends up as the last argument of
     * DeviceSingleCallback.onDeviceSingleNamed. notifyAddRemoteFailed takes the same path.
     */
    public void notifyActionItem(String gatewayId, String deviceId, String remoteId, RemoteDevice remoteInfo, String errMsg) {
        notifyOrderRemoved(gatewayId, deviceId, remoteId, remoteInfo, errMsg);
    }

    public void notifyAddRemoteFailed(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo, String error) {
        notifyOrderRemoved(gatewayId, deviceId, remoteId, deviceInfo, error);
    }

    /**
     * Passes pid, name and error as the fourth to sixth strings of notifyTimerEvent, which ends in
     * AlarmCallback2.onAlarmCreated.
     */
    public void notifyRenameRemoteFailed(String gatewayId, String deviceId, String remoteId, String pid, String name, String error) {
        notifyTimerEvent(gatewayId, deviceId, remoteId, pid, name, error);
    }

    /**
     * Goes through notifyActionRecordNamed and ends in TimerCallback.onTimerBoundNamed, with error
     * as the extra argument.
     */
    public void notifyModifyRemoteFailed(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo, String error) {
        notifyActionRecordNamed(gatewayId, deviceId, remoteId, deviceInfo, error);
    }

    /**
     * Goes through notifyHistoryItem and ends in DeviceBatchCallback.onDeviceBound.
     */
    public void notifyRemoteAdded(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo) {
        notifyHistoryItem(gatewayId, deviceId, remoteId, deviceInfo);
    }

    /**
     * Goes through notifyOrderRecord and ends in DeviceSingleCallback.onDeviceSingleChanged.
     */
    public void notifyRemoteListChanged(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo) {
        notifyOrderRecord(gatewayId, deviceId, remoteId, deviceInfo);
    }

    /**
     * Goes through notifyHistoryRemoved and ends in DeviceBatchCallback.onDeviceRemoved.
     */
    public void notifyRemoteUpdated(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo) {
        notifyHistoryRemoved(gatewayId, deviceId, remoteId, deviceInfo);
    }

    /**
     * Goes through notifyTimerStatus and ends in AlarmCallback2.onAlarmGrouped.
     */
    public void notifyRemoteRenamed(String gatewayId, String deviceId, String remoteId, String pid, String name) {
        notifyTimerStatus(gatewayId, deviceId, remoteId, pid, name);
    }

    /**
     * Goes through notifyActionRecord and ends in TimerCallback.onTimerBound.
     */
    public void notifyRemoteModified(String gatewayId, String deviceId, String remoteId, RemoteDevice deviceInfo) {
        notifyActionRecord(gatewayId, deviceId, remoteId, deviceInfo);
    }
}
