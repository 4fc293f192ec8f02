/*
 * Keeps one list per listener interface and delivers each event by looping over a single list and
 * calling one callback method on every entry, in the order the entries were registered. Callers
 * get the shared object from getInstance, pass listeners to register or addListener, and take them
 * out with unregister or removeListener; a listener hears only the events posted while it sits in
 * a list. From addListener onward, most methods forward their arguments to an earlier notify
 * method, so several different operations reach listeners through the same callback. A callback
 * that throws ends the loop early: later listeners are skipped and the exception passes to whoever
 * called the notify method.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.DevLogRecord.ValueType;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.NeSubDevStateRecord;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that fans out service events to registered listeners. A registered object is
 * stored in every list whose listener interface it implements.
 */
public class EventDispatcher3 {
    /**
     * Set by the first getInstance call and returned unchanged by every later call. No method in
     * this class resets it or replaces it.
     */
    private static EventDispatcher3 instance;
    /**
     * Tag that notifyStrategyUploadSuccess and notifyAllStrategiesLoaded pass to Logger.debug.
     * getCanonicalName yields the fully qualified class name.
     */
    private static final String TAG = EventDispatcher3.class.getCanonicalName();
    /**
     * Each list below is typed to exactly one listener interface. It grows only through register
     * and shrinks only through unregister. The type parameter, not the field name, decides which
     * objects end up in it. This one holds TextEventListener objects and feeds notifyRoomEvent,
     * notifySubDevicePaired, notifyRoomPair, notifyStrategyCtl and notifySubDeviceListFailed.
     * Entries keep insertion order, and that is the order in which they are called.
     */
    private List<TextEventListener> roomListeners = new ArrayList<>();
    /**
     * Read by more notify methods than any other list, and each of those methods calls a different
     * StrategyListener method. An implementer therefore receives strategy info, sub-device,
     * sub-key, flag and list-fetch events through this one list.
     */
    private List<StrategyListener> strategyListeners = new ArrayList<>();
    /**
     * Holds SubDeviceCallback2 objects for notifySubDeviceUpdate, notifySubDevicesCtl,
     * notifySubDeviceQuad and notifySubDeviceRemoved. Through forwarding it also serves
     * notifyAllSubDevices and notifyFloorDeleted.
     */
    private List<SubDeviceCallback2> deviceListeners = new ArrayList<>();
    /**
     * Holds DeviceEventCallback2 objects, reached by notifyEndpointEvent and notifyDeviceLogTag.
     * notifySetNameFailed also reaches it by forwarding to notifyEndpointEvent.
     */
    private List<DeviceEventCallback2> subDeviceListeners = new ArrayList<>();
    private List<SubKeyCallback> subKeyListeners = new ArrayList<>();
    private List<MultiStringCallback> hostListeners = new ArrayList<>();
    private List<HomeListener> homeListeners = new ArrayList<>();
    private List<FloorListener> floorListeners = new ArrayList<>();
    /**
     * Holds ActionCallback2 objects, reached by notifyKeyUpdate and notifyDeviceLogKey.
     * notifyFloorRenamed forwards into notifyKeyUpdate, so it also ends up here.
     */
    private List<ActionCallback2> subDevStateListeners = new ArrayList<>();
    /**
     * Holds NotifyCallback objects for notifySceneAction and notifyAlarmUpdate.
     * notifyRenameFloorFailed and notifyRoomDeleted arrive here through those two methods.
     */
    private List<NotifyCallback> alarmListeners = new ArrayList<>();
    private List<RoomEventListener> roomUpdateListeners = new ArrayList<>();
    private List<FloorEventListener> floorStateListeners = new ArrayList<>();
    /**
     * Holds ControlCallback2 objects for notifyControlSent and notifyLogCheck.
     * notifyDeleteRoomFailed and notifyDeleteFloorFailed both arrive through notifyLogCheck.
     */
    private List<ControlCallback2> logListeners = new ArrayList<>();
    private List<RoomListener2> roomGroupListeners = new ArrayList<>();
    /**
     * Holds ProgressCallback2 objects for notifyGroupSix and notifyProgressDone.
     * notifyRenameRoomFailed and notifyRoomRenamed reach it through those two methods.
     */
    private List<ProgressCallback2> subDevActionListeners = new ArrayList<>();
    /**
     * Holds RoomCallback objects. onRoomChanged is reached from notifyRoomWithKeysAndTag,
     * notifyRoomUpdateWithTag, notifySetRoomFailed and notifyLocateRoomFailed. onRoomSelected is
     * reached from notifyRoomUpdate, notifyRoomUpdateB, notifyRoomSet and notifyRoomsLocated.
     */
    private List<RoomCallback> roomEventListeners = new ArrayList<>();
    private List<SubDeviceListener> subDeviceNotifyListeners = new ArrayList<>();
    private List<SubDeviceTypeCallback> deviceListListeners = new ArrayList<>();
    /**
     * DevLogBatchListener entries, kept apart from the DevLogListener list further down. An object
     * that implements both interfaces sits in both lists and receives the events posted to each
     * one.
     */
    private List<DevLogBatchListener> devLogListeners = new ArrayList<>();
    private List<StrategyListCallback> rosterListeners = new ArrayList<>();
    private List<TimedEventListener> historyListeners = new ArrayList<>();
    private List<SubDevStateCallback> subDevStateChangeListeners = new ArrayList<>();
    private List<QuadTextListener> deviceEventListeners = new ArrayList<>();
    private List<StrategyBatchCallback> strategyRecordListeners = new ArrayList<>();
    private List<StrategyInfoSyncCallback> keyEventListeners = new ArrayList<>();
    private List<StrategyInfoListener> strategyInfoListeners = new ArrayList<>();
    private List<StrategyChangeCallback> strategyUploadListeners = new ArrayList<>();
    private List<ReportCallback> subDevOpListeners = new ArrayList<>();
    private List<PairEventListener> deviceLogListeners = new ArrayList<>();
    private List<PermissionMapCallback> strategyStatusListeners = new ArrayList<>();
    private List<ModelListener> deviceBatchListeners = new ArrayList<>();
    private List<RosterStrategyListener> rosterListListeners = new ArrayList<>();
    private List<MarkerCallback> strategyNotifyListeners = new ArrayList<>();
    private List<SubDeviceListCallback> groupListeners = new ArrayList<>();
    private List<StatusCallback3> sceneStateListeners = new ArrayList<>();
    private List<ResultCallback> subDeviceErrorListeners = new ArrayList<>();
    private List<StrategyInfoCallback> strategyDetailListeners = new ArrayList<>();
    /**
     * DevLogListener entries, served by notifyDevLogChange, notifyDevLogChangeTyped and
     * notifyDevLogLegacy. None of the DevLogBatchListener dispatch methods touch this list.
     */
    private List<DevLogListener> devLogChangeListeners = new ArrayList<>();
    private List<StrategyDetailCallback> strategyUploadCallbacks = new ArrayList<>();
    private List<StrategyResultListener> strategyEditListeners = new ArrayList<>();
    private List<StrategyRecordListener> strategyRecordChangeListeners = new ArrayList<>();
    private List<TripleTextListener> tripleTextListeners = new ArrayList<>();
    private List<StrategyDataCallback> strategyDataListeners = new ArrayList<>();
    /**
     * SubDevListener entries, read only by notifyHostSubDevEvent and
     * notifyHostSubDevEventWithExtra.
     */
    private List<SubDevListener> hostSubDevListeners = new ArrayList<>();

    /**
     * Builds the dispatcher on the first call and returns that same object on every later call. As
     * a result, all callers share one set of listener lists.
     */
    public static EventDispatcher3 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher3();
        }
        return instance;
    }

    /**
     * Calls onFloor on each FloorListener. notifyFloorAdded makes the same call, but it holds the
     * list's lock while doing so.
     */
    public void notifyFloorChanged(FloorRecord floor) {
        for (FloorListener listener : this.floorListeners) {
            listener.onFloor(floor);
        }
    }

    /**
     * Calls onFloorNamed with the record and the extra string. notifyAddFloorFailed makes the same
     * call under the list lock and passes its failure text as the second argument.
     */
    public void notifyFloorChangedFor(FloorRecord floor, String rawNeMessage) {
        for (FloorListener listener : this.floorListeners) {
            listener.onFloorNamed(floor, rawNeMessage);
        }
    }

    /**
     * Passes all five arguments unchanged to each SubDevListener's onSubDev, in the same order.
     */
    public void notifyHostSubDevEvent(SubDev value, String rawNeMessage, String event, String sequence, String message) {
        for (SubDevListener listener : this.hostSubDevListeners) {
            listener.onSubDev(value, rawNeMessage, event, sequence, message);
        }
    }

    /**
     * Same list as notifyHostSubDevEvent, but it calls onSubDevExtended, which adds the trailing
     * extra string. Implementers of SubDevListener receive both kinds of call.
     */
    public void notifyHostSubDevEventWithExtra(SubDev value, String rawNeMessage, String event, String sequence, String message, String extra) {
        for (SubDevListener listener : this.hostSubDevListeners) {
            listener.onSubDevExtended(value, rawNeMessage, event, sequence, message, extra);
        }
    }

    /**
     * Tests the object against each listener interface in turn and appends it to every list whose
     * interface it implements. A list that already contains it is skipped, where contains compares
     * with equals. For example, an object implementing FloorListener and FloorEventListener lands
     * in floorListeners and floorStateListeners, and a second register call with it changes
     * nothing. Null, or an object implementing none of the interfaces, fails every instanceof test
     * and is ignored.
     */
    public void register(Object listener) {
        // Adding a new listener from inside a callback that is looping over the same list changes
        // that list under the running for-each loop. ArrayList's iterator can then throw
        // ConcurrentModificationException.
        if ((listener instanceof TextEventListener) && !this.roomListeners.contains(listener)) {
            this.roomListeners.add((TextEventListener) listener);
        }
        if ((listener instanceof StrategyListener) && !this.strategyListeners.contains(listener)) {
            this.strategyListeners.add((StrategyListener) listener);
        }
        if ((listener instanceof SubDeviceCallback2) && !this.deviceListeners.contains(listener)) {
            this.deviceListeners.add((SubDeviceCallback2) listener);
        }
        if ((listener instanceof DeviceEventCallback2) && !this.subDeviceListeners.contains(listener)) {
            this.subDeviceListeners.add((DeviceEventCallback2) listener);
        }
        if ((listener instanceof SubKeyCallback) && !this.subKeyListeners.contains(listener)) {
            this.subKeyListeners.add((SubKeyCallback) listener);
        }
        if ((listener instanceof MultiStringCallback) && !this.hostListeners.contains(listener)) {
            this.hostListeners.add((MultiStringCallback) listener);
        }
        // The tests are independent of each other, so the position of a check within this method
        // has no effect on which lists receive the object.
        if ((listener instanceof QuadTextListener) && !this.deviceEventListeners.contains(listener)) {
            this.deviceEventListeners.add((QuadTextListener) listener);
        }
        if ((listener instanceof HomeListener) && !this.homeListeners.contains(listener)) {
            this.homeListeners.add((HomeListener) listener);
        }
        if ((listener instanceof FloorListener) && !this.floorListeners.contains(listener)) {
            this.floorListeners.add((FloorListener) listener);
        }
        if ((listener instanceof ActionCallback2) && !this.subDevStateListeners.contains(listener)) {
            this.subDevStateListeners.add((ActionCallback2) listener);
        }
        if ((listener instanceof NotifyCallback) && !this.alarmListeners.contains(listener)) {
            this.alarmListeners.add((NotifyCallback) listener);
        }
        if ((listener instanceof RoomEventListener) && !this.roomUpdateListeners.contains(listener)) {
            this.roomUpdateListeners.add((RoomEventListener) listener);
        }
        if ((listener instanceof FloorEventListener) && !this.floorStateListeners.contains(listener)) {
            this.floorStateListeners.add((FloorEventListener) listener);
        }
        if ((listener instanceof ControlCallback2) && !this.logListeners.contains(listener)) {
            this.logListeners.add((ControlCallback2) listener);
        }
        if ((listener instanceof RoomListener2) && !this.roomGroupListeners.contains(listener)) {
            this.roomGroupListeners.add((RoomListener2) listener);
        }
        if ((listener instanceof ProgressCallback2) && !this.subDevActionListeners.contains(listener)) {
            this.subDevActionListeners.add((ProgressCallback2) listener);
        }
        if ((listener instanceof RoomCallback) && !this.roomEventListeners.contains(listener)) {
            this.roomEventListeners.add((RoomCallback) listener);
        }
        if ((listener instanceof SubDeviceListener) && !this.subDeviceNotifyListeners.contains(listener)) {
            this.subDeviceNotifyListeners.add((SubDeviceListener) listener);
        }
        if ((listener instanceof SubDeviceTypeCallback) && !this.deviceListListeners.contains(listener)) {
            this.deviceListListeners.add((SubDeviceTypeCallback) listener);
        }
        if ((listener instanceof StrategyBatchCallback) && !this.strategyRecordListeners.contains(listener)) {
            this.strategyRecordListeners.add((StrategyBatchCallback) listener);
        }
        if ((listener instanceof StrategyInfoSyncCallback) && !this.keyEventListeners.contains(listener)) {
            this.keyEventListeners.add((StrategyInfoSyncCallback) listener);
        }
        if ((listener instanceof StrategyInfoListener) && !this.strategyInfoListeners.contains(listener)) {
            this.strategyInfoListeners.add((StrategyInfoListener) listener);
        }
        if ((listener instanceof StrategyChangeCallback) && !this.strategyUploadListeners.contains(listener)) {
            this.strategyUploadListeners.add((StrategyChangeCallback) listener);
        }
        if ((listener instanceof ReportCallback) && !this.subDevOpListeners.contains(listener)) {
            this.subDevOpListeners.add((ReportCallback) listener);
        }
        if ((listener instanceof PairEventListener) && !this.deviceLogListeners.contains(listener)) {
            this.deviceLogListeners.add((PairEventListener) listener);
        }
        if ((listener instanceof StrategyDetailCallback) && !this.strategyUploadCallbacks.contains(listener)) {
            this.strategyUploadCallbacks.add((StrategyDetailCallback) listener);
        }
        if ((listener instanceof StrategyResultListener) && !this.strategyEditListeners.contains(listener)) {
            this.strategyEditListeners.add((StrategyResultListener) listener);
        }
        if ((listener instanceof TripleTextListener) && !this.tripleTextListeners.contains(listener)) {
            this.tripleTextListeners.add((TripleTextListener) listener);
        }
        if ((listener instanceof StrategyRecordListener) && !this.strategyRecordChangeListeners.contains(listener)) {
            this.strategyRecordChangeListeners.add((StrategyRecordListener) listener);
        }
        if ((listener instanceof StrategyDataCallback) && !this.strategyDataListeners.contains(listener)) {
            this.strategyDataListeners.add((StrategyDataCallback) listener);
        }
        if ((listener instanceof DevLogBatchListener) && !this.devLogListeners.contains(listener)) {
            this.devLogListeners.add((DevLogBatchListener) listener);
        }
        if ((listener instanceof StrategyListCallback) && !this.rosterListeners.contains(listener)) {
            this.rosterListeners.add((StrategyListCallback) listener);
        }
        if ((listener instanceof TimedEventListener) && !this.historyListeners.contains(listener)) {
            this.historyListeners.add((TimedEventListener) listener);
        }
        if ((listener instanceof SubDevStateCallback) && !this.subDevStateChangeListeners.contains(listener)) {
            this.subDevStateChangeListeners.add((SubDevStateCallback) listener);
        }
        if ((listener instanceof ModelListener) && !this.deviceBatchListeners.contains(listener)) {
            this.deviceBatchListeners.add((ModelListener) listener);
        }
        if ((listener instanceof RosterStrategyListener) && !this.rosterListListeners.contains(listener)) {
            this.rosterListListeners.add((RosterStrategyListener) listener);
        }
        if ((listener instanceof MarkerCallback) && !this.strategyNotifyListeners.contains(listener)) {
            this.strategyNotifyListeners.add((MarkerCallback) listener);
        }
        if ((listener instanceof PermissionMapCallback) && !this.strategyStatusListeners.contains(listener)) {
            this.strategyStatusListeners.add((PermissionMapCallback) listener);
        }
        if ((listener instanceof SubDeviceListCallback) && !this.groupListeners.contains(listener)) {
            this.groupListeners.add((SubDeviceListCallback) listener);
        }
        if ((listener instanceof StatusCallback3) && !this.sceneStateListeners.contains(listener)) {
            this.sceneStateListeners.add((StatusCallback3) listener);
        }
        if ((listener instanceof ResultCallback) && !this.subDeviceErrorListeners.contains(listener)) {
            this.subDeviceErrorListeners.add((ResultCallback) listener);
        }
        if ((listener instanceof StrategyInfoCallback) && !this.strategyDetailListeners.contains(listener)) {
            this.strategyDetailListeners.add((StrategyInfoCallback) listener);
        }
        if ((listener instanceof DevLogListener) && !this.devLogChangeListeners.contains(listener)) {
            this.devLogChangeListeners.add((DevLogListener) listener);
        }
        if ((listener instanceof SubDevListener) && !this.hostSubDevListeners.contains(listener)) {
            this.hostSubDevListeners.add((SubDevListener) listener);
        }
    }

    /**
     * Hands the single string to each TextEventListener's onText.
     */
    public void notifyRoomEvent(String rawNeMessage) {
        for (TextEventListener listener : this.roomListeners) {
            listener.onText(rawNeMessage);
        }
    }

    /**
     * The same list object is passed to every listener in turn. If one listener changes the list,
     * the listeners called after it see that change.
     */
    public void notifySubDevTypeList(String rawNeMessage, SubDevType type, List<NeSubDeviceRecord> list) {
        for (SubDeviceTypeCallback listener : this.deviceListListeners) {
            listener.onSubDeviceTypeLoaded(rawNeMessage, type, list);
        }
    }

    /**
     * strategy.toString() runs before the loop starts. A null strategy therefore throws
     * NullPointerException, and no listener is called.
     */
    public void notifyStrategyUploadSuccess(String rawNeMessage, StrategyInfoRecord strategy) {
        Logger.debug(TAG, "notifyUploadStrategySuccess: nid=" + rawNeMessage + "and record=" + strategy.toString());
        for (StrategyDetailCallback listener : this.strategyUploadCallbacks) {
            listener.onStrategyDetailLoaded(rawNeMessage, strategy);
        }
    }

    /**
     * Delivers to the same StrategyDetailCallback list as the success path, but through
     * onStrategyDetailNamed with an extra string. It does not log, so a null strategy is passed
     * straight through to listeners.
     */
    public void notifyStrategyUploadFailure(String rawNeMessage, StrategyInfoRecord strategy, String rawNeMessage2) {
        for (StrategyDetailCallback listener : this.strategyUploadCallbacks) {
            listener.onStrategyDetailNamed(rawNeMessage, strategy, rawNeMessage2);
        }
    }

    /**
     * Calls TextEventListener.onTriple with did, subDid and code, in that order.
     */
    public void notifySubDevicePaired(String did, String subDid, String code) {
        for (TextEventListener listener : this.roomListeners) {
            listener.onTriple(did, subDid, code);
        }
    }

    /**
     * Calls TextEventListener.onPair with the message first and nid second.
     */
    public void notifyRoomPair(String rawNeMessage, String nid) {
        for (TextEventListener listener : this.roomListeners) {
            listener.onPair(rawNeMessage, nid);
        }
    }

    /**
     * Passes the long time value unchanged to onTimed. This method does no conversion or range
     * check on it.
     */
    public void notifyHistoryTimed(String rawNeMessage, String nid, long nSAUtcTime) {
        for (TimedEventListener listener : this.historyListeners) {
            listener.onTimed(rawNeMessage, nid, nSAUtcTime);
        }
    }

    /**
     * Calls onBatchLog with a single string value. notifyBinaryDevLogFailed and notifyDevLogFailed
     * both forward here with their error text in the value position. For example,
     * notifyDevLogFailed("n","d",100L,2,"err",5) becomes onBatchLog("n","d",100L,2,"err",5).
     */
    public void notifyDevLog(String rawNeMessage, String eventClass, long notifyID, int event, String value, int param) {
        for (DevLogBatchListener listener : this.devLogListeners) {
            listener.onBatchLog(rawNeMessage, eventClass, notifyID, event, value, param);
        }
    }

    /**
     * Page variant of notifyDevLog. It carries one record list where notifyDevLog carries a
     * string.
     */
    public void notifyDevLogList(String rawNeMessage, String eventClass, long notifyID, int event, List<DevLogRecord> batchData, int param) {
        for (DevLogBatchListener listener : this.devLogListeners) {
            listener.onBatchLogPage(rawNeMessage, eventClass, notifyID, event, batchData, param);
        }
    }

    /**
     * Carries two record lists. notifyBinaryDevLog delivers the same onBatchLogFull call under the
     * devLogListeners lock.
     */
    public void notifyDevLogPair(String rawNeMessage, String eventClass, long notifyID, int event, List<DevLogRecord> batchData1, List<DevLogRecord> batchData2, int param) {
        for (DevLogBatchListener listener : this.devLogListeners) {
            listener.onBatchLogFull(rawNeMessage, eventClass, notifyID, event, batchData1, batchData2, param);
        }
    }

    /**
     * Goes to the DevLogListener list rather than the batch list, and also forwards the hasMore
     * flag.
     */
    public void notifyDevLogChange(String rawNeMessage, String eventClass, long notifyID, int event, List<DevLogRecord> batchData1, List<DevLogRecord> batchData2, int param, boolean hasMore) {
        for (DevLogListener listener : this.devLogChangeListeners) {
            listener.onLogRecordPage(rawNeMessage, eventClass, notifyID, event, batchData1, batchData2, param, hasMore);
        }
    }

    /**
     * onTimedText also carries failures: notifyHistoryTimedFailed sends its error text in the same
     * fourth position that receives the result text here.
     */
    public void notifyHistoryEntry(String rawNeMessage, String nid, long nSAUtcTime, String result) {
        for (TimedEventListener listener : this.historyListeners) {
            listener.onTimedText(rawNeMessage, nid, nSAUtcTime, result);
        }
    }

    /**
     * Typed page variant. ValueType follows eventClass, and only one record list is sent, along
     * with hasMore.
     */
    public void notifyDevLogChangeTyped(String rawNeMessage, String eventClass, ValueType valueType, long notifyID, int event, List<DevLogRecord> batchData, int param, boolean hasMore) {
        for (DevLogListener listener : this.devLogChangeListeners) {
            listener.onTypedLogRecordPage(rawNeMessage, eventClass, valueType, notifyID, event, batchData, param, hasMore);
        }
    }

    /**
     * Calls onStrategyDataSaved with an int as the last argument. notifyStrategyDataNamed reaches
     * the same StrategyDataCallback list with a string in that position instead.
     */
    public void notifyStrategyDataIndexed(String rawNeMessage, String nid, StrategyDataRecord data, int numberExt1) {
        for (StrategyDataCallback listener : this.strategyDataListeners) {
            listener.onStrategyDataSaved(rawNeMessage, nid, data, numberExt1);
        }
    }

    public void notifyStrategyDataNamed(String rawNeMessage, String nid, StrategyDataRecord data, String resultXml) {
        for (StrategyDataCallback listener : this.strategyDataListeners) {
            listener.onStrategyDataNamed(rawNeMessage, nid, data, resultXml);
        }
    }

    /**
     * Goes to StrategyListener.onStrategyInfo. notifyStrategyInfoWithTag and
     * notifyStrategyInfoOnly instead target the separate StrategyInfoListener list.
     */
    public void notifyStrategyInfo(String rawNeMessage, String nid, StrategyInfoRecord value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyInfo(rawNeMessage, nid, value);
        }
    }

    /**
     * StrategyInfoListener.onStrategyInfoNamed, with an extra string after the record.
     */
    public void notifyStrategyInfoWithTag(String rawNeMessage, String nid, StrategyInfoRecord value, String extra) {
        for (StrategyInfoListener listener : this.strategyInfoListeners) {
            listener.onStrategyInfoNamed(rawNeMessage, nid, value, extra);
        }
    }

    /**
     * Calls StrategyListener.onStrategyCode. notifyStrategyTripleB has the same signature but
     * calls onStrategyChanged instead.
     */
    public void notifyStrategyTriple(String rawNeMessage, String nid, String sType) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyCode(rawNeMessage, nid, sType);
        }
    }

    /**
     * notifyFloor passes nid, did, floorId and floor into these four positions under the
     * floorStateListeners lock. The same onFloorRecord callback therefore serves both paths.
     */
    public void notifyFloorDetail(String number, String nickNames, String result, FloorRecord floors) {
        for (FloorEventListener listener : this.floorStateListeners) {
            listener.onFloorRecord(number, nickNames, result, floors);
        }
    }

    /**
     * Although it carries a sub-device record, this goes to StrategyListener.onStrategySubDevice,
     * not to either sub-device list.
     */
    public void notifySubDeviceDetail(String rawNeMessage, String nid, String devs, NeSubDeviceRecord value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategySubDevice(rawNeMessage, nid, devs, value);
        }
    }

    /**
     * Calls RoomListener2.onRoom. notifyRoomAdded makes the same call while holding the
     * roomGroupListeners lock.
     */
    public void notifyRoomDetail(String rawNeMessage, String nid, String roomNameKV, RoomRecord roomValue) {
        for (RoomListener2 listener : this.roomGroupListeners) {
            listener.onRoom(rawNeMessage, nid, roomNameKV, roomValue);
        }
    }

    /**
     * Calls onRoomNamed. notifyAddRoomFailed makes the same call under the list lock, with its
     * failure text as extra.
     */
    public void notifyRoomDetailWithTag(String rawNeMessage, String nid, String roomNameKV, RoomRecord roomValue, String extra) {
        for (RoomListener2 listener : this.roomGroupListeners) {
            listener.onRoomNamed(rawNeMessage, nid, roomNameKV, roomValue, extra);
        }
    }

    /**
     * StrategyListener.onStrategyInfoFor. The tagged variant below goes to a different list,
     * StrategyChangeCallback.
     */
    public void notifyStrategyDetail(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyInfoFor(rawNeMessage, nid, cmdKey, value);
        }
    }

    /**
     * Calls StrategyChangeCallback.onStrategyChangedWithTag. notifyStrategyActionInfo uses the
     * same list through onStrategyChanged.
     */
    public void notifyStrategyDetailWithTag(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value, String extra) {
        for (StrategyChangeCallback listener : this.strategyUploadListeners) {
            listener.onStrategyChangedWithTag(rawNeMessage, nid, cmdKey, value, extra);
        }
    }

    /**
     * StrategyListener.onStrategyTagged with four strings. notifyStrategyQuadB and
     * notifyStrategyCtlC take the same signature but call onStrategyFailedText and
     * onStrategyErrorText.
     */
    public void notifyStrategyQuad(String rawNeMessage, String nid, String cmdKey, String extra) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyTagged(rawNeMessage, nid, cmdKey, extra);
        }
    }

    /**
     * notifyRoom forwards here with nid, did, floorId and roomId in the first four positions. For
     * example, notifyRoom("n","d","f1","r1",R) becomes onRoomRecord("n","d","f1","r1",R).
     */
    public void notifyRoomWithKeys(String attributKey, String operatorKey, String rawNeMessage, String roomEffectNickName, RoomRecord roomRecord) {
        for (RoomEventListener listener : this.roomUpdateListeners) {
            listener.onRoomRecord(attributKey, operatorKey, rawNeMessage, roomEffectNickName, roomRecord);
        }
    }

    /**
     * Calls RoomCallback.onRoomChanged. notifySetRoomFailed makes the same call under the
     * roomEventListeners lock.
     */
    public void notifyRoomWithKeysAndTag(String attributKey, String operatorKey, String rawNeMessage, String roomEffectNickName, RoomRecord roomRecord, String extra) {
        for (RoomCallback listener : this.roomEventListeners) {
            listener.onRoomChanged(attributKey, operatorKey, rawNeMessage, roomEffectNickName, roomRecord, extra);
        }
    }

    /**
     * Only the first five arguments reach listeners, through onRoomSelected; code, effectAll and
     * roomRecord are not forwarded. For example,
     * notifyRoomsLocated("n","d","f1","r1",A,"f2","r2",B) reaches listeners as
     * onRoomSelected("n","d","f1","r1",A).
     */
    public void notifyRoomUpdate(String attributKey, String operatorKey, String rawNeMessage, String roomEffectNickName, RoomRecord effect, String code, String effectAll, RoomRecord roomRecord) {
        for (RoomCallback listener : this.roomEventListeners) {
            listener.onRoomSelected(attributKey, operatorKey, rawNeMessage, roomEffectNickName, effect);
        }
    }

    /**
     * Forwards the first five arguments and extra to onRoomChanged; hotConditionAllcode, code and
     * hotConditionAll are not passed on. Listeners therefore see the same callback shape as
     * notifyRoomWithKeysAndTag.
     */
    public void notifyRoomUpdateWithTag(String attributKey, String operatorKey, String rawNeMessage, String roomEffectNickName, RoomRecord roomRecord1, String hotConditionAllcode, String code, RoomRecord hotConditionAll, String extra) {
        for (RoomCallback listener : this.roomEventListeners) {
            listener.onRoomChanged(attributKey, operatorKey, rawNeMessage, roomEffectNickName, roomRecord1, extra);
        }
    }

    /**
     * Calls ResultCallback.onResultReady with all five strings in order. notifyResultText reaches
     * the same list through onResultFailed.
     */
    public void notifyGroupFive(String rawNeMessage, String nid, String groupNickName, String groupIP, String groupPort) {
        for (ResultCallback listener : this.subDeviceErrorListeners) {
            listener.onResultReady(rawNeMessage, nid, groupNickName, groupIP, groupPort);
        }
    }

    /**
     * Calls MultiStringCallback.onDataChangedDetailed. notifySetPropertyFailed forwards here with
     * its error text in the last position.
     */
    public void notifyHostSixArgs(String rawNeMessage, String eventClass, String subId, String devClass, String subDevType, String value) {
        for (MultiStringCallback listener : this.hostListeners) {
            listener.onDataChangedDetailed(rawNeMessage, eventClass, subId, devClass, subDevType, value);
        }
    }

    /**
     * Goes to StrategyListener.onSubKeys. The other sub-key methods use the SubKeyCallback list.
     */
    public void notifySubKeys(String rawNeMessage, String nid, String value, List<SubKeyRecord> keys) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onSubKeys(rawNeMessage, nid, value, keys);
        }
    }

    /**
     * Calls SubKeyCallback.onSubKeysNamed. notifyBindSubKeysFailed makes the same call under the
     * subKeyListeners lock.
     */
    public void notifySubKeysWithTag(String rawNeMessage, String nid, String nameID, List<SubKeyRecord> batchData1, String result) {
        for (SubKeyCallback listener : this.subKeyListeners) {
            listener.onSubKeysNamed(rawNeMessage, nid, nameID, batchData1, result);
        }
    }

    /**
     * StrategyListener.onStrategyFlag with one boolean after the two identifying strings.
     */
    public void notifyFlagged(String rawNeMessage, String eventClass, String subId, boolean isAllCode) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyFlag(rawNeMessage, eventClass, subId, isAllCode);
        }
    }

    /**
     * The same Map instance is handed to every listener, so one listener's changes to it are
     * visible to the listeners after it. count is passed through as given.
     */
    public void notifyFlaggedMap(String rawNeMessage, String nid, String cmdKey, boolean leaveIsSet, Map<String, Boolean> hour, int count) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyFlags(rawNeMessage, nid, cmdKey, leaveIsSet, hour, count);
        }
    }

    /**
     * Calls PermissionMapCallback.onPermissionMapNamed with a trailing string. notifyFlaggedMapB
     * uses the same list without that string.
     */
    public void notifyFlaggedMapWithTag(String rawNeMessage, String nid, String cmdKey, boolean leaveIsSet, Map<String, Boolean> hour, int count, String fileName) {
        for (PermissionMapCallback listener : this.strategyStatusListeners) {
            listener.onPermissionMapNamed(rawNeMessage, nid, cmdKey, leaveIsSet, hour, count, fileName);
        }
    }

    /**
     * Sends the sub-device list to StrategyListener.onStrategySubDevices. The flagged variant
     * below adds a boolean.
     */
    public void notifySubDevices(String rawNeMessage, String nid, List<NeSubDeviceRecord> value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategySubDevices(rawNeMessage, nid, value);
        }
    }

    public void notifySubDevicesFlagged(String rawNeMessage, String nid, List<NeSubDeviceRecord> value, boolean enabled) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategySubDevicesFlag(rawNeMessage, nid, value, enabled);
        }
    }

    /**
     * Carries no message string, only nid, did and the notifyUi flag, to
     * onStrategyListFetchFailed. notifyStrategyListFetched is its counterpart that carries the
     * list.
     */
    public void notifyStrategyListFetchFailed(String nid, String did, boolean notifyUi) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyListFetchFailed(nid, did, notifyUi);
        }
    }

    /**
     * Calls SubDeviceListener.onSubDevices. notifyBindState makes the same call while holding the
     * subDeviceNotifyListeners lock.
     */
    public void notifySubDevicesOf(String rawNeMessage, List<NeSubDeviceRecord> value) {
        for (SubDeviceListener listener : this.subDeviceNotifyListeners) {
            listener.onSubDevices(rawNeMessage, value);
        }
    }

    /**
     * Calls SubDeviceListCallback.onSubDeviceListLoaded. notifySubDevicesByIds forwards here
     * unchanged.
     */
    public void notifyGroupMembers(String rawNeMessage, List<String> value, List<NeSubDeviceRecord> batchData) {
        for (SubDeviceListCallback listener : this.groupListeners) {
            listener.onSubDeviceListLoaded(rawNeMessage, value, batchData);
        }
    }

    /**
     * list.toString() is evaluated before Logger.debug runs, so a null list throws
     * NullPointerException before any listener is called. notifyAllStrategies forwards here.
     */
    public void notifyAllStrategiesLoaded(List<RosterStrategyRecord> list) {
        Logger.debug(TAG, "notifyGetAllStrategyListSuccess: " + list.toString());
        for (RosterStrategyListener rosterStrategyListener : this.rosterListListeners) {
            rosterStrategyListener.onRosterStrategies(list);
        }
    }

    /**
     * Removes the object from every list whose interface it implements. List.remove does nothing
     * for an absent element, so unregistering an object that was never registered, or
     * unregistering it twice, leaves the lists unchanged. Because register never stores
     * duplicates, one removal per list clears the object completely. Null passes no instanceof
     * test.
     */
    public void unregister(Object listener) {
        // Removing a listener from inside a callback that loops over the same list can make
        // ArrayList's iterator throw ConcurrentModificationException.
        if (listener instanceof TextEventListener) {
            this.roomListeners.remove(listener);
        }
        if (listener instanceof StrategyListener) {
            this.strategyListeners.remove(listener);
        }
        if (listener instanceof SubDeviceCallback2) {
            this.deviceListeners.remove(listener);
        }
        if (listener instanceof DeviceEventCallback2) {
            this.subDeviceListeners.remove(listener);
        }
        if (listener instanceof SubKeyCallback) {
            this.subKeyListeners.remove(listener);
        }
        if (listener instanceof MultiStringCallback) {
            this.hostListeners.remove(listener);
        }
        if (listener instanceof QuadTextListener) {
            this.deviceEventListeners.remove(listener);
        }
        if (listener instanceof HomeListener) {
            this.homeListeners.remove(listener);
        }
        if (listener instanceof FloorListener) {
            this.floorListeners.remove(listener);
        }
        if (listener instanceof ActionCallback2) {
            this.subDevStateListeners.remove(listener);
        }
        if (listener instanceof NotifyCallback) {
            this.alarmListeners.remove(listener);
        }
        if (listener instanceof RoomEventListener) {
            this.roomUpdateListeners.remove(listener);
        }
        if (listener instanceof FloorEventListener) {
            this.floorStateListeners.remove(listener);
        }
        if (listener instanceof ControlCallback2) {
            this.logListeners.remove(listener);
        }
        if (listener instanceof RoomListener2) {
            this.roomGroupListeners.remove(listener);
        }
        if (listener instanceof ProgressCallback2) {
            this.subDevActionListeners.remove(listener);
        }
        if (listener instanceof RoomCallback) {
            this.roomEventListeners.remove(listener);
        }
        if (listener instanceof SubDeviceListener) {
            this.subDeviceNotifyListeners.remove(listener);
        }
        if (listener instanceof SubDeviceTypeCallback) {
            this.deviceListListeners.remove(listener);
        }
        if (listener instanceof StrategyBatchCallback) {
            this.strategyRecordListeners.remove(listener);
        }
        if (listener instanceof StrategyInfoSyncCallback) {
            this.keyEventListeners.remove(listener);
        }
        if (listener instanceof StrategyInfoListener) {
            this.strategyInfoListeners.remove(listener);
        }
        if (listener instanceof StrategyChangeCallback) {
            this.strategyUploadListeners.remove(listener);
        }
        if (listener instanceof ReportCallback) {
            this.subDevOpListeners.remove(listener);
        }
        if (listener instanceof PairEventListener) {
            this.deviceLogListeners.remove(listener);
        }
        if (listener instanceof DevLogBatchListener) {
            this.devLogListeners.remove(listener);
        }
        if (listener instanceof StrategyListCallback) {
            this.rosterListeners.remove(listener);
        }
        if (listener instanceof TimedEventListener) {
            this.historyListeners.remove(listener);
        }
        if (listener instanceof SubDevStateCallback) {
            this.subDevStateChangeListeners.remove(listener);
        }
        if (listener instanceof ModelListener) {
            this.deviceBatchListeners.remove(listener);
        }
        if (listener instanceof RosterStrategyListener) {
            this.rosterListListeners.remove(listener);
        }
        if (listener instanceof MarkerCallback) {
            this.strategyNotifyListeners.remove(listener);
        }
        if (listener instanceof PermissionMapCallback) {
            this.strategyStatusListeners.remove(listener);
        }
        if (listener instanceof SubDeviceListCallback) {
            this.groupListeners.remove(listener);
        }
        if (listener instanceof StatusCallback3) {
            this.sceneStateListeners.remove(listener);
        }
        if (listener instanceof ResultCallback) {
            this.subDeviceErrorListeners.remove(listener);
        }
        if (listener instanceof StrategyInfoCallback) {
            this.strategyDetailListeners.remove(listener);
        }
        // The contains check gives the same outcome as calling remove alone, since remove leaves
        // the list untouched when the element is absent.
        if ((listener instanceof StrategyDetailCallback) && this.strategyUploadCallbacks.contains(listener)) {
            this.strategyUploadCallbacks.remove((StrategyDetailCallback) listener);
        }
        if ((listener instanceof StrategyResultListener) && this.strategyEditListeners.contains(listener)) {
            this.strategyEditListeners.remove((StrategyResultListener) listener);
        }
        if ((listener instanceof TripleTextListener) && this.tripleTextListeners.contains(listener)) {
            this.tripleTextListeners.remove((TripleTextListener) listener);
        }
        if ((listener instanceof StrategyRecordListener) && this.strategyRecordChangeListeners.contains(listener)) {
            this.strategyRecordChangeListeners.remove((StrategyRecordListener) listener);
        }
        if ((listener instanceof StrategyDataCallback) && this.strategyDataListeners.contains(listener)) {
            this.strategyDataListeners.remove((StrategyDataCallback) listener);
        }
        if ((listener instanceof DevLogListener) && this.devLogChangeListeners.contains(listener)) {
            this.devLogChangeListeners.remove((DevLogListener) listener);
        }
        if ((listener instanceof SubDevListener) && this.hostSubDevListeners.contains(listener)) {
            this.hostSubDevListeners.remove((SubDevListener) listener);
        }
    }

    /**
     * Takes nid first and the message second and passes them in that order to onStrategyRemoved.
     */
    public void notifyStrategyPair(String nid, String rawNeMessage) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyRemoved(nid, rawNeMessage);
        }
    }

    /**
     * Scalar counterpart of notifyDevLog, but sent to the DevLogListener list through onLogRecord.
     */
    public void notifyDevLogLegacy(String rawNeMessage, String eventClass, long notifyID, int event, String value, int param) {
        for (DevLogListener listener : this.devLogChangeListeners) {
            listener.onLogRecord(rawNeMessage, eventClass, notifyID, event, value, param);
        }
    }

    /**
     * StrategyInfoListener.onStrategyInfoChanged, without the extra string that
     * notifyStrategyInfoWithTag adds.
     */
    public void notifyStrategyInfoOnly(String rawNeMessage, String nid, StrategyInfoRecord value) {
        for (StrategyInfoListener listener : this.strategyInfoListeners) {
            listener.onStrategyInfoChanged(rawNeMessage, nid, value);
        }
    }

    public void notifyStrategyTripleB(String rawNeMessage, String nid, String sType) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyChanged(rawNeMessage, nid, sType);
        }
    }

    /**
     * Calls SubDeviceCallback2.onSubDeviceUpdated. notifySubDeviceDetail, with the same signature,
     * goes to StrategyListener instead.
     */
    public void notifySubDeviceUpdate(String rawNeMessage, String nid, String devs, NeSubDeviceRecord value) {
        for (SubDeviceCallback2 listener : this.deviceListeners) {
            listener.onSubDeviceUpdated(rawNeMessage, nid, devs, value);
        }
    }

    /**
     * StrategyListener.onStrategyUpdated. notifyStrategyForSubDevice uses the same shape but calls
     * StrategyInfoCallback.onStrategyUpdated.
     */
    public void notifyStrategyInfoUpdate(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyUpdated(rawNeMessage, nid, cmdKey, value);
        }
    }

    public void notifyStrategyQuadB(String rawNeMessage, String nid, String cmdKey, String extra) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyFailedText(rawNeMessage, nid, cmdKey, extra);
        }
    }

    /**
     * Calls RoomCallback.onRoomSelected, the same callback notifyRoomUpdate uses. notifyRoomSet
     * forwards here, so a room being set and rooms being located both arrive as onRoomSelected.
     */
    public void notifyRoomUpdateB(String rawNeMessage, String nid, String roomNameKV, String roomEffectNickName, RoomRecord roomRecord) {
        for (RoomCallback listener : this.roomEventListeners) {
            listener.onRoomSelected(rawNeMessage, nid, roomNameKV, roomEffectNickName, roomRecord);
        }
    }

    /**
     * notifySetNameFailed forwards here with nid, did, floorId, name and error in these five
     * positions, arriving as onDeviceEventFired.
     */
    public void notifyEndpointEvent(String rawNeMessage, String nid, String groupDeviceIP, String groupDeviceIP2, String tags) {
        for (DeviceEventCallback2 listener : this.subDeviceListeners) {
            listener.onDeviceEventFired(rawNeMessage, nid, groupDeviceIP, groupDeviceIP2, tags);
        }
    }

    /**
     * notifyRenameRoomFailed forwards here with nid, did, floorId, roomId, name and the failure
     * text, arriving as onProgressUpdated.
     */
    public void notifyGroupSix(String rawNeMessage, String nid, String groupNickName, String groupStatusNick, String event, String status) {
        for (ProgressCallback2 listener : this.subDevActionListeners) {
            listener.onProgressUpdated(rawNeMessage, nid, groupNickName, groupStatusNick, event, status);
        }
    }

    /**
     * SubKeyCallback.onSubKeysLoaded, with the time string placed before the key list.
     */
    public void notifySubKeysB(String rawNeMessage, String nid, String sTime, List<SubKeyRecord> keys) {
        for (SubKeyCallback listener : this.subKeyListeners) {
            listener.onSubKeysLoaded(rawNeMessage, nid, sTime, keys);
        }
    }

    /**
     * PermissionMapCallback.onPermissionMapChanged. The map and total are passed through
     * unchanged.
     */
    public void notifyFlaggedMapB(String rawNeMessage, String nid, String cmdKey, boolean leaveIsSet, Map<String, Boolean> airTime, int total) {
        for (PermissionMapCallback listener : this.strategyStatusListeners) {
            listener.onPermissionMapChanged(rawNeMessage, nid, cmdKey, leaveIsSet, airTime, total);
        }
    }

    /**
     * Delivers a SensorLinkage list to StrategyListener.onStrategyItems.
     */
    public void notifyDevicesB(String rawNeMessage, String nid, List<SensorLinkage> value) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyItems(rawNeMessage, nid, value);
        }
    }

    /**
     * Successful counterpart of notifyStrategyListFetchFailed. It adds the strategy list and
     * forwards the notifyUi flag as given.
     */
    public void notifyStrategyListFetched(String nid, String did, List<StrategyRecord> strategies, boolean notifyUi) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyList(nid, did, strategies, notifyUi);
        }
    }

    /**
     * Goes to the StrategyListCallback list, not to RosterStrategyListener.
     * notifyStrategiesByTypes forwards here.
     */
    public void notifyStrategyListLoaded(String rawNeMessage, List<String> value, List<StrategyRecord> batchData) {
        for (StrategyListCallback listener : this.rosterListeners) {
            listener.onStrategyListLoaded(rawNeMessage, value, batchData);
        }
    }

    /**
     * Calls HomeListener.onHomes. notifyHomes makes the same call under the homeListeners lock.
     */
    public void notifyHomesLoaded(List<HomeRecord> value) {
        for (HomeListener listener : this.homeListeners) {
            listener.onHomes(value);
        }
    }

    public void notifyStrategyCleared(String rawNeMessage, String nid) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyCleared(rawNeMessage, nid);
        }
    }

    public void notifyStrategyAction(String rawNeMessage, String nid, String cmdKey) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyDetail(rawNeMessage, nid, cmdKey);
        }
    }

    /**
     * Calls StrategyInfoSyncCallback.onStrategyInfoSynced. notifyKeyEdit reaches the same list
     * with a string in place of the record.
     */
    public void notifyStrategyInfoCtl(String rawNeMessage, String subId, String content, StrategyInfoRecord value) {
        for (StrategyInfoSyncCallback listener : this.keyEventListeners) {
            listener.onStrategyInfoSynced(rawNeMessage, subId, content, value);
        }
    }

    public void notifyStrategyCtlC(String rawNeMessage, String nid, String cmdKey, String extra) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyErrorText(rawNeMessage, nid, cmdKey, extra);
        }
    }

    /**
     * Five-string MultiStringCallback.onDataChanged. notifyHostSixArgs reaches the same list
     * through the six-string onDataChangedDetailed.
     */
    public void notifyStrategyCtlD(String rawNeMessage, String nid, String eventClass, String subId, String value) {
        for (MultiStringCallback listener : this.hostListeners) {
            listener.onDataChanged(rawNeMessage, nid, eventClass, subId, value);
        }
    }

    /**
     * SubDeviceCallback2.onSubDeviceListReceived. notifyAllSubDevices forwards here unchanged.
     */
    public void notifySubDevicesCtl(String rawNeMessage, String nid, List<NeSubDeviceRecord> value) {
        for (SubDeviceCallback2 listener : this.deviceListeners) {
            listener.onSubDeviceListReceived(rawNeMessage, nid, value);
        }
    }

    /**
     * Calls ModelListener.onModels. notifyStrategyGroups forwards here with its device list.
     */
    public void notifyDevicesLoaded(List<Device2> value) {
        for (ModelListener listener : this.deviceBatchListeners) {
            listener.onModels(value);
        }
    }

    /**
     * TextEventListener.onPairAlt with two strings.
     */
    public void notifyStrategyCtl(String rawNeMessage, String value) {
        for (TextEventListener listener : this.roomListeners) {
            listener.onPairAlt(rawNeMessage, value);
        }
    }

    public void notifyStrategyEdit(String rawNeMessage, String nid, String cmdKey) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyEdited(rawNeMessage, nid, cmdKey);
        }
    }

    /**
     * StrategyChangeCallback.onStrategyChanged, on the same list as notifyStrategyDetailWithTag.
     */
    public void notifyStrategyActionInfo(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
        for (StrategyChangeCallback listener : this.strategyUploadListeners) {
            listener.onStrategyChanged(rawNeMessage, nid, cmdKey, value);
        }
    }

    public void notifySubDeviceQuad(String rawNeMessage, String nid, String devs, String value) {
        for (SubDeviceCallback2 listener : this.deviceListeners) {
            listener.onSubDeviceAdded(rawNeMessage, nid, devs, value);
        }
    }

    /**
     * notifyRenameFloorFailed forwards here, mapping nid, did, floorId, name and the failure text
     * onto rawNeMessage, nid, type, code and status in that order.
     */
    public void notifySceneAction(String rawNeMessage, String nid, String type, String code, String status) {
        for (NotifyCallback listener : this.alarmListeners) {
            listener.onNotifyStarted(rawNeMessage, nid, type, code, status);
        }
    }

    /**
     * StrategyBatchCallback.onStrategyBatchAdded. notifyStrategyList forwards here unchanged.
     */
    public void notifyStrategyListAction(String messageNum, String devs, List<StrategyRecord> batchData) {
        for (StrategyBatchCallback listener : this.strategyRecordListeners) {
            listener.onStrategyBatchAdded(messageNum, devs, batchData);
        }
    }

    /**
     * Calls SubDeviceListener.onSubDeviceText. notifyBindStateFailed forwards here with did and
     * the error.
     */
    public void notifyRoomEdit(String rawNeMessage, String value) {
        for (SubDeviceListener listener : this.subDeviceNotifyListeners) {
            listener.onSubDeviceText(rawNeMessage, value);
        }
    }

    public void notifyStrategyReset(String rawNeMessage, String nid, String cmdKey) {
        for (StrategyListener listener : this.strategyListeners) {
            listener.onStrategyReset(rawNeMessage, nid, cmdKey);
        }
    }

    /**
     * StrategyResultListener.onStrategyResult. notifyStrategyResultText reaches the same list with
     * a string instead of the record.
     */
    public void notifyStrategyEditInfo(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
        for (StrategyResultListener listener : this.strategyEditListeners) {
            listener.onStrategyResult(rawNeMessage, nid, cmdKey, value);
        }
    }

    public void notifyKeyEdit(String rawNeMessage, String subId, String content, String value) {
        for (StrategyInfoSyncCallback listener : this.keyEventListeners) {
            listener.onStrategyInfoBound(rawNeMessage, subId, content, value);
        }
    }

    /**
     * notifyRoomFailed forwards here, with nid, did, floorId, roomId and error in the five
     * positions of onRoomText.
     */
    public void notifyRoomEditFull(String rawNeMessage, String content, String subId, String eventClass, String value) {
        for (RoomEventListener listener : this.roomUpdateListeners) {
            listener.onRoomText(rawNeMessage, content, subId, eventClass, value);
        }
    }

    public void notifyStrategyEditList(String rawNeMessage, String devs, List<StrategyRecord> batchData) {
        for (StrategyRecordListener listener : this.strategyRecordChangeListeners) {
            listener.onStrategyRecords(rawNeMessage, devs, batchData);
        }
    }

    /**
     * Reached directly and through both notifySubStateCheck and notifyDeviceEnabledFailed. All
     * three produce the same onSubDeviceListFailed call, so listeners cannot tell them apart.
     */
    public void notifySubDeviceListFailed(String rawNeMessage, String nid, String value) {
        for (TextEventListener listener : this.roomListeners) {
            listener.onSubDeviceListFailed(rawNeMessage, nid, value);
        }
    }

    /**
     * StrategyInfoCallback.onStrategyInfoLoaded. notifyDetailCheck and notifyStrategyForSubDevice
     * use the same list through other methods.
     */
    public void notifyStrategyInfoLoaded(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value) {
        for (StrategyInfoCallback listener : this.strategyDetailListeners) {
            listener.onStrategyInfoLoaded(rawNeMessage, nid, cmdKey, value);
        }
    }

    public void notifyResultText(String rawNeMessage, String nid, String cmdKey, String value) {
        for (ResultCallback listener : this.subDeviceErrorListeners) {
            listener.onResultFailed(rawNeMessage, nid, cmdKey, value);
        }
    }

    /**
     * Calls ControlCallback2.onControlSent with all five strings in order.
     */
    public void notifyControlSent(String rawNeMessage, String nid, String csDevID, String csOption, String value) {
        for (ControlCallback2 listener : this.logListeners) {
            listener.onControlSent(rawNeMessage, nid, csDevID, csOption, value);
        }
    }

    /**
     * Calls FloorEventListener.onFloorList. notifyFloorList makes the same call under the
     * floorStateListeners lock.
     */
    public void notifyFloorsList(String rawNeMessage, String content, List<FloorRecord> batchData) {
        for (FloorEventListener listener : this.floorStateListeners) {
            listener.onFloorList(rawNeMessage, content, batchData);
        }
    }

    /**
     * notifyFloorDeleted forwards here, placing floorId in the devs position of
     * onSubDeviceRemoved.
     */
    public void notifySubDeviceRemoved(String rawNeMessage, String nid, String devs) {
        for (SubDeviceCallback2 listener : this.deviceListeners) {
            listener.onSubDeviceRemoved(rawNeMessage, nid, devs);
        }
    }

    public void notifyStrategyResultText(String rawNeMessage, String nid, String cmdKey, String value) {
        for (StrategyResultListener listener : this.strategyEditListeners) {
            listener.onStrategyResultText(rawNeMessage, nid, cmdKey, value);
        }
    }

    /**
     * notifyRoomRenamed forwards here with nid, did, floorId, roomId and name, arriving as
     * onProgressDone.
     */
    public void notifyProgressDone(String rawNeMessage, String nid, String csDevID, String subDeviceLogType, String value) {
        for (ProgressCallback2 listener : this.subDevActionListeners) {
            listener.onProgressDone(rawNeMessage, nid, csDevID, subDeviceLogType, value);
        }
    }

    /**
     * SubDevStateCallback.onSubDevStateLoaded. notifySubDeviceStates forwards here unchanged.
     */
    public void notifySubDevStates(String rawNeMessage, String content, List<NeSubDevStateRecord> batchData) {
        for (SubDevStateCallback listener : this.subDevStateChangeListeners) {
            listener.onSubDevStateLoaded(rawNeMessage, content, batchData);
        }
    }

    /**
     * StrategyBatchCallback.onStrategyBatchRemoved, on the same list as notifyStrategyListAction.
     */
    public void notifyStrategyBatchText(String rawNeMessage, String nid, String value) {
        for (StrategyBatchCallback listener : this.strategyRecordListeners) {
            listener.onStrategyBatchRemoved(rawNeMessage, nid, value);
        }
    }

    /**
     * Calls TripleTextListener.onQuadText. notifyTripleText reaches the same list through
     * onTripleText.
     */
    public void notifyGroupStateTag(String rawNeMessage, String nid, String eventClass, String value) {
        for (TripleTextListener listener : this.tripleTextListeners) {
            listener.onQuadText(rawNeMessage, nid, eventClass, value);
        }
    }

    /**
     * notifySetAddressFailed forwards here, with address in the cameraName position and error in
     * the isPlan position of onStatusChanged.
     */
    public void notifySceneState(String rawNeMessage, String nid, String csDevID, String cameraName, String isPlan) {
        for (StatusCallback3 listener : this.sceneStateListeners) {
            listener.onStatusChanged(rawNeMessage, nid, csDevID, cameraName, isPlan);
        }
    }

    public void notifyTripleText(String rawNeMessage, String nid, String value) {
        for (TripleTextListener listener : this.tripleTextListeners) {
            listener.onTripleText(rawNeMessage, nid, value);
        }
    }

    /**
     * ReportCallback.onReportReceived. notifyReportCompleted shares this list through
     * onReportCompleted.
     */
    public void notifySubDeviceAction(String rawNeMessage, String nid, String groupDeviceList, String subDeviceLogType) {
        for (ReportCallback listener : this.subDevOpListeners) {
            listener.onReportReceived(rawNeMessage, nid, groupDeviceList, subDeviceLogType);
        }
    }

    public void notifyStrategyRecordText(String rawNeMessage, String nid, String value) {
        for (StrategyRecordListener listener : this.strategyRecordChangeListeners) {
            listener.onStrategyRecordText(rawNeMessage, nid, value);
        }
    }

    /**
     * PairEventListener.onPairEvent. notifyPairText shares this list through onPairText.
     */
    public void notifyLogPair(String rawNeMessage, String nid, String eventClass, String subDevType) {
        for (PairEventListener listener : this.deviceLogListeners) {
            listener.onPairEvent(rawNeMessage, nid, eventClass, subDevType);
        }
    }

    public void notifyReportCompleted(String rawNeMessage, String nid, String value) {
        for (ReportCallback listener : this.subDevOpListeners) {
            listener.onReportCompleted(rawNeMessage, nid, value);
        }
    }

    /**
     * DeviceEventCallback2.onDeviceEventMissed, on the same list as notifyEndpointEvent.
     */
    public void notifyDeviceLogTag(String rawNeMessage, String nid, String ret, String extra) {
        for (DeviceEventCallback2 listener : this.subDeviceListeners) {
            listener.onDeviceEventMissed(rawNeMessage, nid, ret, extra);
        }
    }

    public void notifyPairText(String rawNeMessage, String nid, String value) {
        for (PairEventListener listener : this.deviceLogListeners) {
            listener.onPairText(rawNeMessage, nid, value);
        }
    }

    /**
     * QuadTextListener.onQuadValue. notifyDeviceEvent uses the same list with one argument fewer.
     */
    public void notifyDeviceEventTag(String rawNeMessage, String nid, String csDevID, String csArmType) {
        for (QuadTextListener listener : this.deviceEventListeners) {
            listener.onQuadValue(rawNeMessage, nid, csDevID, csArmType);
        }
    }

    public void notifyDeviceEvent(String rawNeMessage, String nid, String csDevID) {
        for (QuadTextListener listener : this.deviceEventListeners) {
            listener.onTripleValue(rawNeMessage, nid, csDevID);
        }
    }

    /**
     * notifyFloorRenamed forwards here with floorId as key and name as action, arriving as
     * onActionDone.
     */
    public void notifyKeyUpdate(String rawNeMessage, String nid, String key, String action) {
        for (ActionCallback2 listener : this.subDevStateListeners) {
            listener.onActionDone(rawNeMessage, nid, key, action);
        }
    }

    public void notifyDeviceLogKey(String rawNeMessage, String nid, String key) {
        for (ActionCallback2 listener : this.subDevStateListeners) {
            listener.onActionFailed(rawNeMessage, nid, key);
        }
    }

    /**
     * notifyRoomDeleted forwards here with floorId and roomId in the last two positions of
     * onNotifyFinished.
     */
    public void notifyAlarmUpdate(String rawNeMessage, String nid, String csDevID, String cameraName) {
        for (NotifyCallback listener : this.alarmListeners) {
            listener.onNotifyFinished(rawNeMessage, nid, csDevID, cameraName);
        }
    }

    /**
     * notifyFloorListFailed forwards here with its error in the uidState position of onFloorText.
     */
    public void notifyFloorState(String rawNeMessage, String content, String uidState) {
        for (FloorEventListener listener : this.floorStateListeners) {
            listener.onFloorText(rawNeMessage, content, uidState);
        }
    }

    /**
     * notifyFloorFailed forwards here, with floorId and the error in the last two positions of
     * onFloorLoadFailed.
     */
    public void notifyFloorCheckTag(String rawNeMessage, String nid, String csDevID, String resultsStrings) {
        for (FloorEventListener listener : this.floorStateListeners) {
            listener.onFloorLoadFailed(rawNeMessage, nid, csDevID, resultsStrings);
        }
    }

    /**
     * notifySubDeviceStatesFailed forwards here with its error as value, arriving as
     * onSubDevStateCleared.
     */
    public void notifyGroupState(String rawNeMessage, String nid, String value) {
        for (SubDevStateCallback listener : this.subDevStateChangeListeners) {
            listener.onSubDevStateCleared(rawNeMessage, nid, value);
        }
    }

    /**
     * Both notifyDeleteRoomFailed and notifyDeleteFloorFailed end up here as
     * onControlAcknowledged(nid, did, floorId, error). The room id is not forwarded, so listeners
     * receive identical calls for the two failures.
     */
    public void notifyLogCheck(String rawNeMessage, String nid, String csDevID, String csOption) {
        for (ControlCallback2 listener : this.logListeners) {
            listener.onControlAcknowledged(rawNeMessage, nid, csDevID, csOption);
        }
    }

    /**
     * notifyNoStrategyForSubDevice forwards here unchanged, arriving as onStrategyDeleted.
     */
    public void notifyDetailCheck(String rawNeMessage, String nid, String cmdKey) {
        for (StrategyInfoCallback listener : this.strategyDetailListeners) {
            listener.onStrategyDeleted(rawNeMessage, nid, cmdKey);
        }
    }

    /**
     * StatusCallback3.onStatusNotified, on the same list as notifySceneState.
     */
    public void notifyAlarm(String rawNeMessage, String nid, String csDevID, String cameraName) {
        for (StatusCallback3 listener : this.sceneStateListeners) {
            listener.onStatusNotified(rawNeMessage, nid, csDevID, cameraName);
        }
    }

    /**
     * Alias for register; the same dedupe and multi-list placement apply.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    public void notifyFloorRenamed(String nid, String did, String floorId, String name) {
        notifyKeyUpdate(nid, did, floorId, name);
    }

    public void notifyStrategyList(String nid, String did, List<StrategyRecord> list) {
        notifyStrategyListAction(nid, did, list);
    }

    public void notifyFloorDeleted(String nid, String did, String floorId) {
        notifySubDeviceRemoved(nid, did, floorId);
    }

    public void notifyFloorAdded(FloorRecord floor) {
        // Holds the floorListeners monitor while each onFloor runs, so this loop cannot overlap
        // notifyAddFloorFailed, the other method that locks this list. A listener that blocks here
        // also holds up that method.
        synchronized (floorListeners) {
            for (FloorListener l : floorListeners) {
                l.onFloor(floor);
            }
        }
    }

    public void notifyAllStrategies(List<RosterStrategyRecord> list) {
        notifyAllStrategiesLoaded(list);
    }

    public void notifyHomes(List<HomeRecord> homes) {
        // Same delivery as notifyHomesLoaded, except that the homeListeners monitor is held for
        // the whole loop.
        synchronized (homeListeners) {
            for (HomeListener l : homeListeners) {
                l.onHomes(homes);
            }
        }
    }

    /**
     * Calls StrategyInfoCallback.onStrategyUpdated directly. notifyStrategy forwards here
     * unchanged.
     */
    public void notifyStrategyForSubDevice(String gwKey, String mdKey, String epKey, StrategyInfoRecord strategy) {
        for (StrategyInfoCallback l : strategyDetailListeners) {
            l.onStrategyUpdated(gwKey, mdKey, epKey, strategy);
        }
    }

    public void notifyNoStrategyForSubDevice(String gwKey, String mdKey, String epKey) {
        notifyDetailCheck(gwKey, mdKey, epKey);
    }

    public void notifyStrategyGroups(List<Device2> devices) {
        notifyDevicesLoaded(devices);
    }

    public void notifyStrategiesByTypes(String did, List<String> types, List<StrategyRecord> records) {
        notifyStrategyListLoaded(did, types, records);
    }

    public void notifySubDevicesByIds(String did, List<String> kids, List<NeSubDeviceRecord> records) {
        notifyGroupMembers(did, kids, records);
    }

    public void notifyBindState(String did, List<NeSubDeviceRecord> subDevices) {
        // Same onSubDevices call as notifySubDevicesOf, made while holding the
        // subDeviceNotifyListeners monitor.
        synchronized (subDeviceNotifyListeners) {
            for (SubDeviceListener l : subDeviceNotifyListeners) {
                l.onSubDevices(did, subDevices);
            }
        }
    }

    public void notifyAllSubDevices(String nid, String did, List<NeSubDeviceRecord> newSubDevices) {
        notifySubDevicesCtl(nid, did, newSubDevices);
    }

    public void notifyRoom(String nid, String did, String floorId, String roomId, RoomRecord room) {
        notifyRoomWithKeys(nid, did, floorId, roomId, room);
    }

    public void notifyFloorList(String nid, String did, List<FloorRecord> floors) {
        // Locks floorStateListeners for the loop. notifyFloor is the only other method here that
        // takes the same lock.
        synchronized (floorStateListeners) {
            for (FloorEventListener l : floorStateListeners) {
                l.onFloorList(nid, did, floors);
            }
        }
    }

    public void notifyFloor(String nid, String did, String floorId, FloorRecord floor) {
        synchronized (floorStateListeners) {
            for (FloorEventListener l : floorStateListeners) {
                l.onFloorRecord(nid, did, floorId, floor);
            }
        }
    }

    public void notifyStrategy(String nid, String did, String sid, StrategyInfoRecord strategy) {
        notifyStrategyForSubDevice(nid, did, sid, strategy);
    }

    public void notifyBinaryDevLogFailed(String nid, String did, long start, int result, String error, int num) {
        notifyDevLog(nid, did, start, result, error, num);
    }

    public void notifyBinaryDevLog(String nid, String did, long start, int result, List<DevLogRecord> firstLogs, List<DevLogRecord> secondLogs, int num) {
        // Same onBatchLogFull call as notifyDevLogPair, made while holding the devLogListeners
        // monitor.
        synchronized (devLogListeners) {
            for (DevLogBatchListener l : devLogListeners) {
                l.onBatchLogFull(nid, did, start, result, firstLogs, secondLogs, num);
            }
        }
    }

    public void notifySubDeviceStates(String nid, String did, List<NeSubDevStateRecord> states) {
        notifySubDevStates(nid, did, states);
    }

    public void notifyAddFloorFailed(FloorRecord floor, String s) {
        // Delivers the failure through onFloorNamed, the callback notifyFloorChangedFor also uses.
        // The string s fills the second position.
        synchronized (floorListeners) {
            for (FloorListener l : floorListeners) {
                l.onFloorNamed(floor, s);
            }
        }
    }

    public void notifyAddRoomFailed(String nid, String did, String floorId, RoomRecord room, String s) {
        // Same onRoomNamed call as notifyRoomDetailWithTag, made while holding the
        // roomGroupListeners monitor, with s as extra.
        synchronized (roomGroupListeners) {
            for (RoomListener2 l : roomGroupListeners) {
                l.onRoomNamed(nid, did, floorId, room, s);
            }
        }
    }

    public void notifySetRoomFailed(String nid, String did, String floorId, String roomId, RoomRecord room, String s) {
        // Same onRoomChanged call as notifyRoomWithKeysAndTag, made under the roomEventListeners
        // monitor.
        synchronized (roomEventListeners) {
            for (RoomCallback l : roomEventListeners) {
                l.onRoomChanged(nid, did, floorId, roomId, room, s);
            }
        }
    }

    /**
     * notifyRoomUpdateWithTag drops the second location.
     * notifyLocateRoomFailed("n","d","f1","r1",A,"f2","r2",B,"e") therefore reaches listeners as
     * onRoomChanged("n","d","f1","r1",A,"e").
     */
    public void notifyLocateRoomFailed(String nid, String did, String floorId, String roomId, RoomRecord room1, String floorId2, String roomId2, RoomRecord room2, String error) {
        notifyRoomUpdateWithTag(nid, did, floorId, roomId, room1, floorId2, roomId2, room2, error);
    }

    public void notifyRenameFloorFailed(String nid, String did, String floorId, String name, String s) {
        notifySceneAction(nid, did, floorId, name, s);
    }

    /**
     * roomId is not forwarded to notifyLogCheck, so listeners receive the same call a
     * floor-deletion failure for that floor would produce.
     */
    public void notifyDeleteRoomFailed(String nid, String did, String floorId, String roomId, String s) {
        notifyLogCheck(nid, did, floorId, s);
    }

    public void notifyRenameRoomFailed(String nid, String did, String floorId, String roomId, String name, String s) {
        notifyGroupSix(nid, did, floorId, roomId, name, s);
    }

    public void notifyDeleteFloorFailed(String nid, String did, String floorId, String s) {
        notifyLogCheck(nid, did, floorId, s);
    }

    public void notifyRoomRenamed(String nid, String did, String floorId, String roomId, String name) {
        notifyProgressDone(nid, did, floorId, roomId, name);
    }

    public void notifyRoomAdded(String nid, String did, String floorId, RoomRecord room) {
        synchronized (roomGroupListeners) {
            for (RoomListener2 l : roomGroupListeners) {
                l.onRoom(nid, did, floorId, room);
            }
        }
    }

    public void notifyRoomSet(String nid, String did, String floorId, String roomId, RoomRecord room) {
        notifyRoomUpdateB(nid, did, floorId, roomId, room);
    }

    /**
     * The second floor, room and record are dropped by notifyRoomUpdate. Listeners get
     * onRoomSelected with only the first location, as they do from notifyRoomSet.
     */
    public void notifyRoomsLocated(String nid, String did, String floorId, String roomId, RoomRecord room1, String floorId2, String roomId2, RoomRecord room2) {
        notifyRoomUpdate(nid, did, floorId, roomId, room1, floorId2, roomId2, room2);
    }

    public void notifyRoomDeleted(String nid, String did, String floorId, String roomId) {
        notifyAlarmUpdate(nid, did, floorId, roomId);
    }

    public void notifySubStateCheck(String networkId, String deviceId, String tip) {
        notifySubDeviceListFailed(networkId, deviceId, tip);
    }

    /**
     * Calling this has no effect, and its arguments are neither stored nor forwarded.
     */
    public void notifyStrategyCtlB(String nid, String did, String strategyId) {
        // no listener type here takes this event
    }

    /**
     * Alias for unregister, with the same no-op handling of absent or null objects.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }

    public void notifyDeviceEnabledFailed(String nid, String did, String error) {
        notifySubDeviceListFailed(nid, did, error);
    }

    public void notifyBindSubKeysFailed(String nid, String did, String floorId, List<SubKeyRecord> subKeys, String error) {
        // Same onSubKeysNamed call as notifySubKeysWithTag, made under the subKeyListeners
        // monitor, with floorId in the nameID position.
        synchronized (subKeyListeners) {
            for (SubKeyCallback l : subKeyListeners) {
                l.onSubKeysNamed(nid, did, floorId, subKeys, error);
            }
        }
    }

    public void notifySetNameFailed(String nid, String did, String floorId, String name, String error) {
        notifyEndpointEvent(nid, did, floorId, name, error);
    }

    public void notifySetAddressFailed(String nid, String did, String floorId, String address, String error) {
        notifySceneState(nid, did, floorId, address, error);
    }

    /**
     * notifyHostSixArgs places key in devClass, value in subDevType and the error in its value
     * position, arriving as onDataChangedDetailed.
     */
    public void notifySetPropertyFailed(String nid, String did, String floorId, String key, String value, String error) {
        notifyHostSixArgs(nid, did, floorId, key, value, error);
    }

    public void notifyHistoryTimedFailed(String did, String kid, long time, String error) {
        // Same onTimedText call as notifyHistoryEntry, made under the historyListeners monitor,
        // with the error as the fourth argument.
        synchronized (historyListeners) {
            for (TimedEventListener l : historyListeners) {
                l.onTimedText(did, kid, time, error);
            }
        }
    }

    public void notifyBindStateFailed(String did, String error) {
        notifyRoomEdit(did, error);
    }

    public void notifyRoomFailed(String nid, String did, String floorId, String roomId, String error) {
        notifyRoomEditFull(nid, did, floorId, roomId, error);
    }

    public void notifyFloorListFailed(String nid, String did, String error) {
        notifyFloorState(nid, did, error);
    }

    public void notifyFloorFailed(String nid, String did, String floorId, String error) {
        notifyFloorCheckTag(nid, did, floorId, error);
    }

    /**
     * Identical in effect to notifyBinaryDevLogFailed: both forward all six arguments unchanged to
     * notifyDevLog.
     */
    public void notifyDevLogFailed(String nid, String did, long start, int result, String error, int num) {
        notifyDevLog(nid, did, start, result, error, num);
    }

    public void notifySubDeviceStatesFailed(String nid, String did, String error) {
        notifyGroupState(nid, did, error);
    }
}
