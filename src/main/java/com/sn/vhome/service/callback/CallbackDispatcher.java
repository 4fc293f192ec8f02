/*
 * Fans out device, schedule, group and gateway events to listener objects held by one shared
 * instance. That instance keeps one list per callback interface; register checks an object against
 * every interface and adds it to each matching list, and unregister reverses that. Each notify or
 * dispatch method walks one or two of those lists in order and calls a fixed method on every
 * entry, sometimes scaling a time value by 1000 for one list but not the other. The on...Failed
 * methods near the end pass failure reports on to these notify methods.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.ssdp.SsdpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallbackDispatcher {

    /**
     * Set on the first getInstance call and never reset here; the private constructor means no
     * other instance is made through this class.
     */
    private static CallbackDispatcher instance = null;
    /**
     * One list per callback interface, in registration order, which is also delivery order. An
     * object implementing several interfaces sits in several lists, so a notify method that walks
     * two lists calls it twice. Index loops re-read size on each pass, so a listener removed
     * during dispatch makes the next one be skipped; for-each loops over an ArrayList throw
     * ConcurrentModificationException instead. Listeners therefore should not register or
     * unregister from inside a callback.
     */
    private List<MessageCallback2> sessionListeners;
    private List<TextCallback> cloudListeners;
    private List<PropertyCallback> deviceListeners;
    private List<MapCallback> scheduleListeners;
    private List<SettingsListener> accountListeners;
    private List<ListModelCallback> homeListeners;
    private List<SceneListener> sceneListeners;
    private List<RecordCallback2> groupListeners;
    private List<HistoryListener> historyListeners;
    private List<ModelCallback2> roomListeners;
    private List<ActionCallback> otaListeners;
    private List<TimelineCallback> statusListeners;
    private List<ScanListCallback> wifiScanListeners;
    private List<DeviceEventCallback> deviceStateListeners;
    private List<CommandCallback> authListeners;
    private List<DeviceListener> globalListeners;
    private List<StatusCallback2> pushListeners;
    private List<GroupCallback> notifyListeners;
    private List<ConnectionCallback2> controlListeners;
    private List<TaskCallback> alarmListeners;
    private List<ReadCallback> subDeviceListeners;
    private List<DeviceDataListener> deviceDataListeners;
    private List<GroupDetailCallback> ruleListeners;
    private List<DeviceInfoListener> infoListeners;

    /**
     * Every list starts empty, so a notify call made before any register loops zero times and does
     * nothing.
     */
    private CallbackDispatcher() {
        this.sessionListeners = new ArrayList<>();
        this.cloudListeners = new ArrayList<>();
        this.deviceListeners = new ArrayList<>();
        this.scheduleListeners = new ArrayList<>();
        this.accountListeners = new ArrayList<>();
        this.homeListeners = new ArrayList<>();
        this.sceneListeners = new ArrayList<>();
        this.groupListeners = new ArrayList<>();
        this.historyListeners = new ArrayList<>();
        this.roomListeners = new ArrayList<>();
        this.otaListeners = new ArrayList<>();
        this.statusListeners = new ArrayList<>();
        this.wifiScanListeners = new ArrayList<>();
        this.deviceStateListeners = new ArrayList<>();
        this.authListeners = new ArrayList<>();
        this.globalListeners = new ArrayList<>();
        this.pushListeners = new ArrayList<>();
        this.notifyListeners = new ArrayList<>();
        this.controlListeners = new ArrayList<>();
        this.alarmListeners = new ArrayList<>();
        this.subDeviceListeners = new ArrayList<>();
        this.deviceDataListeners = new ArrayList<>();
        this.ruleListeners = new ArrayList<>();
        this.infoListeners = new ArrayList<>();
    }

    /**
     * Builds the instance on the first call and returns that same object from then on; every
     * register, unregister and notify call in the program goes through it.
     */
    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * Only DeviceListener implementations are told; dispatchDisconnect, its counterpart, also
     * reports to ListenerRegistry.
     */
    public void dispatchConnect(SsdpResponse ret) {
        for (DeviceListener listener : globalListeners) {
            listener.onStart(ret);
        }
    }

    /**
     * One object may implement several callback interfaces and is added to every matching list.
     * Duplicate registrations are ignored for all types. A null argument matches no instanceof
     * check and is ignored.
     */
    public void register(Object obj) {
        // contains compares with equals, so a different object that is equal to one already
        // registered counts as a duplicate and is not added.
        if (obj instanceof PropertyCallback && deviceListeners.contains(obj) == false) {
            this.deviceListeners.add((PropertyCallback) obj);
        }
        if (obj instanceof MapCallback && scheduleListeners.contains(obj) == false) {
            this.scheduleListeners.add((MapCallback) obj);
        }
        if (obj instanceof ListModelCallback && homeListeners.contains(obj) == false) {
            this.homeListeners.add((ListModelCallback) obj);
        }
        if (obj instanceof SceneListener && sceneListeners.contains(obj) == false) {
            this.sceneListeners.add((SceneListener) obj);
        }
        if (obj instanceof RecordCallback2 && groupListeners.contains(obj) == false) {
            this.groupListeners.add((RecordCallback2) obj);
        }
        if (obj instanceof HistoryListener && historyListeners.contains(obj) == false) {
            this.historyListeners.add((HistoryListener) obj);
        }
        if (obj instanceof MessageCallback2 && sessionListeners.contains(obj) == false) {
            this.sessionListeners.add((MessageCallback2) obj);
        }
        if (obj instanceof TextCallback && cloudListeners.contains(obj) == false) {
            this.cloudListeners.add((TextCallback) obj);
        }
        if (obj instanceof ScanListCallback && wifiScanListeners.contains(obj) == false) {
            this.wifiScanListeners.add((ScanListCallback) obj);
        }
        if (obj instanceof ModelCallback2 && roomListeners.contains(obj) == false) {
            this.roomListeners.add((ModelCallback2) obj);
        }
        if (obj instanceof ActionCallback && otaListeners.contains(obj) == false) {
            this.otaListeners.add((ActionCallback) obj);
        }
        if (obj instanceof TimelineCallback && statusListeners.contains(obj) == false) {
            this.statusListeners.add((TimelineCallback) obj);
        }
        if (obj instanceof SettingsListener && accountListeners.contains(obj) == false) {
            this.accountListeners.add((SettingsListener) obj);
        }
        if (obj instanceof DeviceEventCallback && deviceStateListeners.contains(obj) == false) {
            this.deviceStateListeners.add((DeviceEventCallback) obj);
        }
        if (obj instanceof CommandCallback && authListeners.contains(obj) == false) {
            this.authListeners.add((CommandCallback) obj);
        }
        if (obj instanceof DeviceListener && globalListeners.contains(obj) == false) {
            this.globalListeners.add((DeviceListener) obj);
        }
        if (obj instanceof StatusCallback2 && pushListeners.contains(obj) == false) {
            this.pushListeners.add((StatusCallback2) obj);
        }
        if (obj instanceof GroupCallback && notifyListeners.contains(obj) == false) {
            this.notifyListeners.add((GroupCallback) obj);
        }
        if (obj instanceof ConnectionCallback2 && controlListeners.contains(obj) == false) {
            this.controlListeners.add((ConnectionCallback2) obj);
        }
        if (obj instanceof TaskCallback && alarmListeners.contains(obj) == false) {
            this.alarmListeners.add((TaskCallback) obj);
        }
        if (obj instanceof ReadCallback && subDeviceListeners.contains(obj) == false) {
            this.subDeviceListeners.add((ReadCallback) obj);
        }
        if (obj instanceof DeviceDataListener && deviceDataListeners.contains(obj) == false) {
            this.deviceDataListeners.add((DeviceDataListener) obj);
        }
        if (obj instanceof GroupDetailCallback && ruleListeners.contains(obj) == false) {
            this.ruleListeners.add((GroupDetailCallback) obj);
        }
        if (obj instanceof DeviceInfoListener && infoListeners.contains(obj) == false) {
            this.infoListeners.add((DeviceInfoListener) obj);
        }
    }

    /**
     * Only the id reaches MessageCallback2.onMessageReceived; no other list is walked.
     */
    public void notifyDeviceRemoved(String id) {
        for (int i = 0; i < sessionListeners.size(); i++) {
            sessionListeners.get(i).onMessageReceived(id);
        }
    }

    /**
     * expireAt is multiplied by 1000 before delivery, so 90 reaches listeners as 90000. Values
     * above about 9.2e15 overflow the long and arrive wrapped.
     */
    public void notifyDelayed(String device, long expireAt) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onLongValue(device, expireAt * 1000);
        }
    }

    /**
     * History listeners get createdAt as passed and timeline listeners get it times 1000, so 1200
     * arrives as 1200 and 1200000. Both receive the same list reference, so a listener that
     * changes the list changes what later listeners see.
     */
    public void notifyHistoryList(String deviceId, long createdAt, List<Schedule> response) {
        for (int i = 0; i < historyListeners.size(); i++) {
            historyListeners.get(i).onHistoryRecords(deviceId, createdAt, response);
        }
        for (int i = 0; i < statusListeners.size(); i++) {
            statusListeners.get(i).onTimelineLoaded(deviceId, createdAt * 1000, response);
        }
    }

    /**
     * Two strings go to PropertyCallback.onPropertySet; nothing else is notified.
     */
    public void notifyPair(String getId, String newId) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onPropertySet(getId, newId);
        }
    }

    public void notifySceneRecord(String deviceId, String module, long id, long createdAt, Schedule schedule) {
        // Scene listeners get id and createdAt unscaled. The TimedItem built afterwards then goes
        // through notifyRoomChanged, which multiplies its stored times by 1000 before room
        // listeners see it.
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onSceneRecord(deviceId, module, id, createdAt, schedule);
        }
        // the task running at the outlet, as the task pages take it: device clock id, its start createdAt
        notifyRoomChanged(deviceId, module, TimedItem.running(schedule, id, createdAt));
    }

    /**
     * module reaches record listeners but not history listeners. id reaches history listeners as
     * is and record listeners times 1000, e.g. 42 and 42000.
     */
    public void notifyHistory(String deviceId, String module, long id, Schedule record) {
        for (int i = 0; i < historyListeners.size(); i++) {
            historyListeners.get(i).onHistoryRecord(deviceId, id, record);
        }
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onRecordResult(deviceId, module, id * 1000, record);
        }
    }

    /**
     * Every DeviceListener runs before any StatusCallback2. An object implementing both gets two
     * calls with the same four arguments.
     */
    public void notifyControlResult(String deviceId, String name, SensorType type, NetworkType netType) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceStatus(deviceId, name, type, netType);
        }
        for (StatusCallback2 listener : pushListeners) {
            listener.onStatusUpdate(deviceId, name, type, netType);
        }
    }

    /**
     * Changes the caller's object in place, so one item passed here twice is scaled twice: a
     * createdAt of 3 becomes 3000, then 3000000. A null item skips scaling and each room listener
     * receives null.
     */
    public void notifyRoomChanged(String id, String deviceId, TimedItem result) {
        if (result != null) {
            result.setCreatedAt(result.getCreatedAt() * 1000);
            result.setUpdatedAt(result.getUpdatedAt() * 1000);
        }
        for (int i = 0; i < roomListeners.size(); i++) {
            roomListeners.get(i).onModelLoaded(id, deviceId, result);
        }
    }

    /**
     * ListModelCallback listeners run first, then SceneListener listeners, all with the same three
     * arguments and the same DeviceProperties object.
     */
    public void notifyHomeChanged(String id, String nextId, DeviceProperties result) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemLoaded(id, nextId, result);
        }
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onSceneUpdated(id, nextId, result);
        }
    }

    /**
     * Only DeviceInfoListener receives this; onDeviceInfo near the end forwards here unchanged.
     */
    public void notifyInfo(String id, String nextId, DeviceInfo2 t) {
        for (DeviceInfoListener listener : infoListeners) {
            listener.onDeviceInfo(id, nextId, t);
        }
    }

    /**
     * DeviceDataListener.onDeviceUpdate runs before ConnectionCallback2.onConnectionInfo, both
     * with the same SensorLinkage object.
     */
    public void notifyDeviceChanged(String deviceId, String nextId, SensorLinkage t) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceUpdate(deviceId, nextId, t);
        }
        for (ConnectionCallback2 listener : controlListeners) {
            listener.onConnectionInfo(deviceId, nextId, t);
        }
    }

    /**
     * All four arguments go to ReadCallback.onReadResult only.
     */
    public void notifySubDeviceChanged(String deviceId, String item, SensorLinkage result, String extra) {
        for (ReadCallback listener : subDeviceListeners) {
            listener.onReadResult(deviceId, item, result, extra);
        }
    }

    /**
     * Three-string counterpart of notifyPair, reaching PropertyCallback.onPropertyChanged.
     */
    public void notifyTriple(String deviceId, String getId, String setId) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onPropertyChanged(deviceId, getId, setId);
        }
    }

    /**
     * Id-keyed counterpart of notifyControlResult: the same two lists in the same order, with
     * getId and setId in place of the name.
     */
    public void notifyControlTask(String deviceId, String getId, String setId, SensorType type, NetworkType netType) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceStatusById(deviceId, getId, setId, type, netType);
        }
        for (StatusCallback2 listener : pushListeners) {
            listener.onStatusUpdateById(deviceId, getId, setId, type, netType);
        }
    }

    /**
     * DeviceListener listeners first, then CommandCallback listeners; flag is passed through
     * unchecked, so a null reaches both.
     */
    public void notifyAuth(String deviceId, String item, String value, OnOffState flag) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceEvent(deviceId, item, value, flag);
        }
        for (CommandCallback listener : authListeners) {
            listener.onCommandEvent(deviceId, item, value, flag);
        }
    }

    /**
     * One SensorDevice goes to DeviceEventCallback.onDeviceItemEvent; no other list is walked.
     */
    public void notifyDeviceState(String deviceId, String getId, String setId, SensorDevice result) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemEvent(deviceId, getId, setId, result);
        }
    }

    /**
     * Same list order as notifyHomeChanged, with four strings in place of a DeviceProperties.
     */
    public void notifyQuad(String id, String deviceId, String component, String address) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemResult(id, deviceId, component, address);
        }
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onSceneStatus(id, deviceId, component, address);
        }
    }

    /**
     * mode travels with the four strings, first to every DeviceListener, then to every
     * DeviceEventCallback.
     */
    public void notifyQuadWithMode(String id, String deviceId, String component, String address, SensorType mode) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceExtendedStatus(id, deviceId, component, address, mode);
        }
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemStatus(id, deviceId, component, address, mode);
        }
    }

    /**
     * Only GroupCallback listeners are called, with all five strings.
     */
    public void notifyRuleText(String id, String name, String deviceId, String address, String item) {
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupResult(id, name, deviceId, address, item);
        }
    }

    /**
     * onDeviceList2 takes only id, name and the list, so deviceId and address reach GroupCallback
     * listeners alone. Both lists share one list reference.
     */
    public void notifyRuleList(String id, String name, String deviceId, String address, List<SensorLinkage> items) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceList2(id, name, items);
        }
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupListResult(id, name, deviceId, address, items);
        }
    }

    /**
     * onDeviceList2 is also the DeviceDataListener call in notifyRuleList, notifyRuleDeviceChange
     * and notifyDeviceListChange, so a DeviceDataListener cannot tell these four events apart.
     * Only GroupCallback listeners learn which one fired.
     */
    public void notifyDeviceListWithId(String id, String name, String deviceId, List<SensorLinkage> devices) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceList2(id, name, devices);
        }
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupMembersRemoved(id, name, deviceId, devices);
        }
    }

    /**
     * notifyStateUpdate ends in the same onDeviceItemsAdded call; this method also calls
     * DeviceListener.onDeviceList first.
     */
    public void notifyStateList(String id, String name, List<SensorDevice> states) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceList(id, name, states);
        }
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemsAdded(id, name, states);
        }
    }

    /**
     * Record listeners get only id and item; the attribute map goes to history listeners alone,
     * which run second.
     */
    public void notifyTaskAdded(String id, String item, Map<String, String> attributes) {
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onTaskAdded(id, item);
        }
        for (int i = 0; i < historyListeners.size(); i++) {
            historyListeners.get(i).onHistoryAttributes(id, item, attributes);
        }
    }

    /**
     * The boolean goes to PropertyCallback.onPropertyFlag unchanged.
     */
    public void notifyFlag(String id, String item, boolean flag) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onPropertyFlag(id, item, flag);
        }
    }

    /**
     * List counterpart of notifyHomeChanged: list listeners before scene listeners, one shared
     * list reference.
     */
    public void notifyHomes(String id, List<DeviceProperties> result) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListLoaded(id, result);
        }
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onScenesUpdated(id, result);
        }
    }

    /**
     * The same map reference goes to every MessageCallback2, so changes made by one listener are
     * visible to the next.
     */
    public void notifyMap(String id, Map<String, String> status) {
        for (int i = 0; i < sessionListeners.size(); i++) {
            sessionListeners.get(i).onMessageWithExtras(id, status);
        }
    }

    /**
     * Map and flag go unchanged to every PropertyCallback.onPropertiesChanged.
     */
    public void notifyMapFlag(String id, Map<String, String> filtered, boolean flag) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onPropertiesChanged(id, filtered, flag);
        }
    }

    /**
     * Counterpart of dispatchConnect (NOTIFY "ir:study"): to DeviceListener implementations, and the
     * key the gateway learned (its did, MODEL val the code) to the key study page.
     */
    public void dispatchDisconnect(SsdpResponse device) {
        for (DeviceListener listener : globalListeners) {
            listener.onStop(device);
        }
        // device is read here after the loop, so it must be non-null. A null model skips the
        // ListenerRegistry call, but DeviceListener listeners have already been told.
        if (device.model != null) {
            ListenerRegistry.getInstance().notifyDeviceEvent(device.usn, device.model.value);
        }
    }

    /**
     * Removes the object from every list whose type it implements. List.remove drops a single
     * occurrence, which suffices because register never adds duplicates. Objects that were never
     * registered are ignored.
     */
    public void unregister(Object obj) {
        // remove(Object) matches by equals, the same test register's contains check uses.
        if (obj instanceof PropertyCallback) {
            this.deviceListeners.remove(obj);
        }
        if (obj instanceof MapCallback) {
            this.scheduleListeners.remove(obj);
        }
        if (obj instanceof ListModelCallback) {
            this.homeListeners.remove(obj);
        }
        if (obj instanceof SceneListener) {
            this.sceneListeners.remove(obj);
        }
        if (obj instanceof RecordCallback2) {
            this.groupListeners.remove(obj);
        }
        if (obj instanceof HistoryListener) {
            this.historyListeners.remove(obj);
        }
        if (obj instanceof MessageCallback2) {
            this.sessionListeners.remove(obj);
        }
        if (obj instanceof TextCallback) {
            this.cloudListeners.remove(obj);
        }
        if (obj instanceof ScanListCallback) {
            this.wifiScanListeners.remove(obj);
        }
        if (obj instanceof ModelCallback2) {
            this.roomListeners.remove(obj);
        }
        if (obj instanceof ActionCallback) {
            this.otaListeners.remove(obj);
        }
        if (obj instanceof TimelineCallback) {
            this.statusListeners.remove(obj);
        }
        if (obj instanceof SettingsListener) {
            this.accountListeners.remove(obj);
        }
        if (obj instanceof DeviceEventCallback) {
            this.deviceStateListeners.remove(obj);
        }
        if (obj instanceof CommandCallback) {
            this.authListeners.remove(obj);
        }
        if (obj instanceof DeviceListener) {
            this.globalListeners.remove(obj);
        }
        if (obj instanceof StatusCallback2) {
            this.pushListeners.remove(obj);
        }
        if (obj instanceof GroupCallback) {
            this.notifyListeners.remove(obj);
        }
        if (obj instanceof ConnectionCallback2) {
            this.controlListeners.remove(obj);
        }
        if (obj instanceof TaskCallback) {
            this.alarmListeners.remove(obj);
        }
        if (obj instanceof ReadCallback) {
            this.subDeviceListeners.remove(obj);
        }
        if (obj instanceof DeviceDataListener) {
            this.deviceDataListeners.remove(obj);
        }
        if (obj instanceof GroupDetailCallback) {
            this.ruleListeners.remove(obj);
        }
        if (obj instanceof DeviceInfoListener) {
            this.infoListeners.remove(obj);
        }
    }

    /**
     * One string goes to TextCallback.onTextLoaded only.
     */
    public void notifyPlain(String id) {
        for (int i = 0; i < cloudListeners.size(); i++) {
            cloudListeners.get(i).onTextLoaded(id);
        }
    }

    /**
     * The second string is delivered through MessageCallback2.onMessageSent; notifyPairChanged
     * uses the same list with onMessageFailed.
     */
    public void notifyPairRemoved(String id, String attrId) {
        for (int i = 0; i < sessionListeners.size(); i++) {
            sessionListeners.get(i).onMessageSent(id, attrId);
        }
    }

    /**
     * Only GroupDetailCallback listeners receive the DeviceInfo2.
     */
    public void notifyDeviceInfoLoaded(String id, String result, DeviceInfo2 t) {
        for (GroupDetailCallback listener : ruleListeners) {
            listener.onDeviceInfoLoaded(id, result, t);
        }
    }

    /**
     * DeviceDataListener.onDeviceRemove runs before ReadCallback.onReadLoaded, with the same
     * arguments.
     */
    public void notifyDeviceRemovedDetail(String id, String name, SensorLinkage t) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceRemove(id, name, t);
        }
        for (ReadCallback listener : subDeviceListeners) {
            listener.onReadLoaded(id, name, t);
        }
    }

    /**
     * Three strings go to ListModelCallback.onListItemRemoved only.
     */
    public void notifyGroupTriple(String id, String deviceId, String itemId) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemRemoved(id, deviceId, itemId);
        }
    }

    /**
     * The SensorLinkage list goes only to GroupCallback.onGroupMembers; unlike the other list
     * events, no DeviceDataListener is called.
     */
    public void notifyRuleDevices(String id, String name, String ruleId, List<SensorLinkage> address) {
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupMembers(id, name, ruleId, address);
        }
    }

    /**
     * Four strings go to DeviceEventCallback.onDeviceItemError only.
     */
    public void notifyStateQuad(String id, String deviceId, String component, String address) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemError(id, deviceId, component, address);
        }
    }

    /**
     * Same call as the second half of notifyStateList, without the DeviceListener step.
     */
    public void notifyStateUpdate(String id, String deviceId, List<SensorDevice> states) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemsAdded(id, deviceId, states);
        }
    }

    /**
     * Record listeners get only id and item via onRecordWarning; history listeners also get the
     * attribute map.
     */
    public void notifyAttributesUpdated(String id, String item, Map<String, String> attributes) {
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onRecordWarning(id, item);
        }
        for (int i = 0; i < historyListeners.size(); i++) {
            historyListeners.get(i).onHistoryAttributesUpdated(id, item, attributes);
        }
    }

    /**
     * The Android ScanResult list is handed to each listener as the same reference.
     */
    public void notifyWifiScan(String id, List<ScanResult> results) {
        for (ScanListCallback listener : wifiScanListeners) {
            listener.onScanListUpdated(id, results);
        }
    }

    /**
     * The map goes to TextCallback.onTextMapLoaded only.
     */
    public void notifyMapPlain(String id, Map<String, String> ret) {
        for (int i = 0; i < cloudListeners.size(); i++) {
            cloudListeners.get(i).onTextMapLoaded(id, ret);
        }
    }

    /**
     * Same list as notifyPairRemoved, different callback: onMessageFailed.
     */
    public void notifyPairChanged(String id, String attrId) {
        for (int i = 0; i < sessionListeners.size(); i++) {
            sessionListeners.get(i).onMessageFailed(id, attrId);
        }
    }

    /**
     * Three strings go to ListModelCallback.onListItemAdded; onSetSlotInfoFailed routes here.
     */
    public void notifyGroupChanged(String id, String deviceId, String ruleId) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemAdded(id, deviceId, ruleId);
        }
    }

    /**
     * Four strings go to DeviceEventCallback.onDeviceItemWarning only.
     */
    public void notifyStateFour(String id, String deviceId, String component, String address) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemWarning(id, deviceId, component, address);
        }
    }

    /**
     * Another sender of onDeviceList2; here GroupCallback listeners also get ruleId through
     * onGroupMembersAdded.
     */
    public void notifyRuleDeviceChange(String id, String name, String ruleId, List<SensorLinkage> address) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceList2(id, name, address);
        }
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupMembersAdded(id, name, ruleId, address);
        }
    }

    /**
     * Removal counterpart of notifyStateUpdate, for DeviceEventCallback listeners only.
     */
    public void notifyStateChange(String id, String deviceId, List<SensorDevice> states) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemsRemoved(id, deviceId, states);
        }
    }

    /**
     * MapCallback listeners run before SettingsListener listeners, all sharing one map reference.
     */
    public void notifySettingsMap(String id, Map<String, String> account) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapLoaded(id, account);
        }
        for (int i = 0; i < accountListeners.size(); i++) {
            accountListeners.get(i).onSettingsMap(id, account);
        }
    }

    /**
     * Two strings go to TextCallback.onTextChanged only.
     */
    public void notifyPairDeleted(String id, String attrId) {
        for (int i = 0; i < cloudListeners.size(); i++) {
            cloudListeners.get(i).onTextChanged(id, attrId);
        }
    }

    /**
     * Three strings go to ListModelCallback.onListItemUpdated only.
     */
    public void notifyGroupDeleted(String id, String deviceId, String ruleId) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemUpdated(id, deviceId, ruleId);
        }
    }

    /**
     * Four strings go to CommandCallback.onCommandResult only.
     */
    public void notifyInfoFour(String id, String getId, String setId, String flag) {
        for (CommandCallback listener : authListeners) {
            listener.onCommandResult(id, getId, setId, flag);
        }
    }

    /**
     * Another sender of onDeviceList2; GroupCallback listeners get onGroupList with the same three
     * arguments.
     */
    public void notifyDeviceListChange(String id, String name, List<SensorLinkage> address) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceList2(id, name, address);
        }
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupList(id, name, address);
        }
    }

    /**
     * Two strings go to TextCallback.onTextRemoved only.
     */
    public void notifyPairCleared(String id, String attrId) {
        for (int i = 0; i < cloudListeners.size(); i++) {
            cloudListeners.get(i).onTextRemoved(id, attrId);
        }
    }

    /**
     * onSetSlotStatusFailed routes here, reaching ListModelCallback.onListItemError.
     */
    public void notifyGroupCleared(String id, String deviceId, String ruleId) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListItemError(id, deviceId, ruleId);
        }
    }

    /**
     * Four strings go to DeviceEventCallback.onDeviceItemFailure only.
     */
    public void notifyStateCleared(String id, String deviceId, String component, String address) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemFailure(id, deviceId, component, address);
        }
    }

    /**
     * Two strings go to MapCallback.onMapKeySet only.
     */
    public void notifyHistoryFlag(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapKeySet(id, attrId);
        }
    }

    /**
     * ActionCallback.onActionStarted runs before SceneListener.onSceneDeleted, with the same three
     * strings.
     */
    public void notifyOtaUpdate(String id, String attrId, String state) {
        for (int i = 0; i < otaListeners.size(); i++) {
            otaListeners.get(i).onActionStarted(id, attrId, state);
        }
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onSceneDeleted(id, attrId, state);
        }
    }

    /**
     * Four strings go to GroupCallback.onGroupError; notifyEventFourB uses onGroupFailure instead.
     */
    public void notifyEventFour(String id, String deviceId, String ruleId, String address) {
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupError(id, deviceId, ruleId, address);
        }
    }

    /**
     * MapCallback.onMapKeyRemoved runs before SettingsListener.onSettingChanged.
     */
    public void notifySettingRemoved(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapKeyRemoved(id, attrId);
        }
        for (int i = 0; i < accountListeners.size(); i++) {
            accountListeners.get(i).onSettingChanged(id, attrId);
        }
    }

    /**
     * onSetSlotTaskFailed routes here, reaching ActionCallback.onActionProgress.
     */
    public void notifyOtaState(String id, String attrId, String state) {
        for (int i = 0; i < otaListeners.size(); i++) {
            otaListeners.get(i).onActionProgress(id, attrId, state);
        }
    }

    public void notifyEventFourB(String id, String deviceId, String ruleId, String address) {
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupFailure(id, deviceId, ruleId, address);
        }
    }

    /**
     * onSetNameFailed routes here, reaching MapCallback.onMapKeyAdded.
     */
    public void notifyStatusPair(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapKeyAdded(id, attrId);
        }
    }

    /**
     * onRemoveSlotTaskFailed routes here, reaching ActionCallback.onActionDoneWithResult.
     */
    public void notifyOtaStatus(String id, String attrId, String state) {
        for (int i = 0; i < otaListeners.size(); i++) {
            otaListeners.get(i).onActionDoneWithResult(id, attrId, state);
        }
    }

    /**
     * Four strings go to ConnectionCallback2.onConnectionResult only.
     */
    public void notifyAttributeFour(String id, String getId, String setId, String flag) {
        for (ConnectionCallback2 listener : controlListeners) {
            listener.onConnectionResult(id, getId, setId, flag);
        }
    }

    /**
     * onSetNowFailed routes here, reaching MapCallback.onMapKeyUpdated.
     */
    public void notifyStatusCleared(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapKeyUpdated(id, attrId);
        }
    }

    /**
     * onGetRunningTaskFailed routes here; only ModelCallback2.onModelResult is called, with no
     * time scaling, unlike notifyRoomChanged.
     */
    public void notifyRoomUpdate(String id, String attrId, String state) {
        for (int i = 0; i < roomListeners.size(); i++) {
            roomListeners.get(i).onModelResult(id, attrId, state);
        }
    }

    /**
     * Four strings go to TaskCallback.onTaskDone only.
     */
    public void notifyAlarm(String id, String deviceId, String getId, String setId) {
        for (TaskCallback listener : alarmListeners) {
            listener.onTaskDone(id, deviceId, getId, setId);
        }
    }

    /**
     * ActionCallback.onActionDone runs before SceneListener.onSceneError.
     */
    public void notifyHistoryCleared(String id, String attrId) {
        for (int i = 0; i < otaListeners.size(); i++) {
            otaListeners.get(i).onActionDone(id, attrId);
        }
        for (int i = 0; i < sceneListeners.size(); i++) {
            sceneListeners.get(i).onSceneError(id, attrId);
        }
    }

    /**
     * onSetTaskFailed routes here, reaching RecordCallback2.onTaskSetFailed.
     */
    public void notifyTaskSetFailed(String id, String attrId, String state) {
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onTaskSetFailed(id, attrId, state);
        }
    }

    /**
     * onAddTaskFailed routes here, reaching RecordCallback2.onTaskAddFailed.
     */
    public void notifyTaskAddFailed(String id, String attrId) {
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onTaskAddFailed(id, attrId);
        }
    }

    /**
     * Three strings go to TimelineCallback.onTimelineUpdated only.
     */
    public void notifyStatusUpdate(String id, String attrId, String state) {
        for (int i = 0; i < statusListeners.size(); i++) {
            statusListeners.get(i).onTimelineUpdated(id, attrId, state);
        }
    }

    /**
     * Timeline listeners run before history listeners, with the same two strings.
     */
    public void notifyHistoryRemoved(String id, String attrId) {
        for (int i = 0; i < statusListeners.size(); i++) {
            statusListeners.get(i).onTimelineRemoved(id, attrId);
        }
        for (int i = 0; i < historyListeners.size(); i++) {
            historyListeners.get(i).onHistoryCleared(id, attrId);
        }
    }

    /**
     * onGetTaskFailed routes here, reaching RecordCallback2.onTaskFetchFailed.
     */
    public void notifyTaskFetchFailed(String id, String attrId, String state) {
        for (int i = 0; i < groupListeners.size(); i++) {
            groupListeners.get(i).onTaskFetchFailed(id, attrId, state);
        }
    }

    /**
     * Two strings go to TimelineCallback.onTaskListFetchFailed only.
     */
    public void notifyTaskListFetchFailed(String id, String attrId) {
        for (int i = 0; i < statusListeners.size(); i++) {
            statusListeners.get(i).onTaskListFetchFailed(id, attrId);
        }
    }

    /**
     * Three strings go to DeviceEventCallback.onDeviceItemNotice only.
     */
    public void notifyStateAlt(String id, String deviceId, String component) {
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemNotice(id, deviceId, component);
        }
    }

    /**
     * Two strings go to ListModelCallback.onListCleared only.
     */
    public void notifyHomeRemoved(String id, String attrId) {
        for (int i = 0; i < homeListeners.size(); i++) {
            homeListeners.get(i).onListCleared(id, attrId);
        }
    }

    /**
     * DeviceListener.onDeviceError runs before DeviceEventCallback.onDeviceItemOther.
     */
    public void notifyControlUpdate(String id, String deviceId, String component) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceError(id, deviceId, component);
        }
        for (DeviceEventCallback listener : deviceStateListeners) {
            listener.onDeviceItemOther(id, deviceId, component);
        }
    }

    /**
     * Two strings go to MapCallback.onMapError only.
     */
    public void notifySettingPair(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapError(id, attrId);
        }
    }

    /**
     * DeviceListener.onDeviceWarning runs before StatusCallback2.onStatusRemoved.
     */
    public void notifyControlAlt(String id, String deviceId, String component) {
        for (DeviceListener listener : globalListeners) {
            listener.onDeviceWarning(id, deviceId, component);
        }
        for (StatusCallback2 listener : pushListeners) {
            listener.onStatusRemoved(id, deviceId, component);
        }
    }

    /**
     * onSetLedFailed routes here, reaching MapCallback.onMapWarning.
     */
    public void notifySettingCleared(String id, String attrId) {
        for (int i = 0; i < scheduleListeners.size(); i++) {
            scheduleListeners.get(i).onMapWarning(id, attrId);
        }
    }

    /**
     * Three strings go to GroupCallback.onGroupRemoved only.
     */
    public void notifyEventRemoved(String id, String deviceId, String ruleId) {
        for (GroupCallback listener : notifyListeners) {
            listener.onGroupRemoved(id, deviceId, ruleId);
        }
    }

    /**
     * Unlike notifySettingRemoved, only SettingsListener listeners are called here, via
     * onSettingRemoved.
     */
    public void notifyAccountRemoved(String id, String attrId) {
        for (int i = 0; i < accountListeners.size(); i++) {
            accountListeners.get(i).onSettingRemoved(id, attrId);
        }
    }

    /**
     * DeviceDataListener.onDeviceCommand runs before TaskCallback.onTaskStarted.
     */
    public void notifyAlarmUpdate(String id, String deviceId, String component) {
        for (DeviceDataListener listener : deviceDataListeners) {
            listener.onDeviceCommand(id, deviceId, component);
        }
        for (TaskCallback listener : alarmListeners) {
            listener.onTaskStarted(id, deviceId, component);
        }
    }

    /**
     * Three strings go to GroupDetailCallback.onGroupDetailResult only.
     */
    public void notifyRuleUpdate(String id, String result, String flag) {
        for (GroupDetailCallback listener : ruleListeners) {
            listener.onGroupDetailResult(id, result, flag);
        }
    }

    /**
     * Alias of register with the same behaviour.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Passed to notifyOtaStatus, so ActionCallback listeners get error as the third argument of
     * onActionDoneWithResult.
     */
    public void onRemoveSlotTaskFailed(String jid, String tag, String error) {
        notifyOtaStatus(jid, tag, error);
    }

    /**
     * Passed to notifyOtaState, reaching ActionCallback.onActionProgress.
     */
    public void onSetSlotTaskFailed(String jid, String tag, String error) {
        notifyOtaState(jid, tag, error);
    }

    /**
     * Passed to notifyTaskFetchFailed, reaching RecordCallback2.onTaskFetchFailed with msg as the
     * third argument.
     */
    public void onGetTaskFailed(String jid, String taskId, String msg) {
        notifyTaskFetchFailed(jid, taskId, msg);
    }

    /**
     * Passed to notifyGroupCleared, so tag arrives as deviceId and error as ruleId in
     * ListModelCallback.onListItemError.
     */
    public void onSetSlotStatusFailed(String jid, String tag, String error) {
        notifyGroupCleared(jid, tag, error);
    }

    /**
     * Passed to notifyRoomUpdate, so ModelCallback2 listeners get msg as the third argument.
     */
    public void onGetRunningTaskFailed(String jid, String tag, String msg) {
        notifyRoomUpdate(jid, tag, msg);
    }

    /**
     * Passed to notifySettingCleared, so error arrives as the second argument of
     * MapCallback.onMapWarning.
     */
    public void onSetLedFailed(String jid, String error) {
        notifySettingCleared(jid, error);
    }

    /**
     * Forwards to notifyInfo, so only DeviceInfoListener listeners are called.
     */
    public void onDeviceInfo(String homeId, String deviceName, DeviceInfo2 info) {
        notifyInfo(homeId, deviceName, info);
    }

    /**
     * Alias of unregister with the same behaviour.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }

    public void onConfigFailed(String jid, String arg1) {
        // no listener type here takes this event
    }

    /**
     * Same argument mapping as onSetSlotStatusFailed, but routed to
     * ListModelCallback.onListItemAdded through notifyGroupChanged.
     */
    public void onSetSlotInfoFailed(String jid, String tag, String error) {
        notifyGroupChanged(jid, tag, error);
    }

    /**
     * Passed to notifyTaskSetFailed, reaching RecordCallback2.onTaskSetFailed.
     */
    public void onSetTaskFailed(String jid, String tag, String error) {
        notifyTaskSetFailed(jid, tag, error);
    }

    /**
     * Passed to notifyTaskAddFailed, reaching RecordCallback2.onTaskAddFailed.
     */
    public void onAddTaskFailed(String jid, String error) {
        notifyTaskAddFailed(jid, error);
    }

    /**
     * Passed to notifyStatusPair, so error arrives as the second argument of
     * MapCallback.onMapKeyAdded.
     */
    public void onSetNameFailed(String jid, String error) {
        notifyStatusPair(jid, error);
    }

    /**
     * Passed to notifyStatusCleared, reaching MapCallback.onMapKeyUpdated.
     */
    public void onSetNowFailed(String jid, String arg1) {
        notifyStatusCleared(jid, arg1);
    }
}
