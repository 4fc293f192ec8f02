/*
 * Fans events out to listeners through one process-wide instance: callers obtain it with
 * getInstance, objects join with register and leave with unregister, and each notify method walks
 * one or two typed lists and calls one callback on every entry in registration order. An object
 * can sit in several lists at once, one per interface it implements, so a single notify can reach
 * it twice through different callbacks. The scene list is always locked, and a few methods also
 * lock the settings, switch, token and count lists while iterating. The methods near the end turn
 * service results into these notify calls.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDispatcher2 {
    /**
     * Built by getInstance and never reset in this class, so every caller shares the same lists
     * for the life of the process.
     */
    private static EventDispatcher2 instance = null;

    /**
     * Each list is picked by its element type rather than its field name. Entries keep
     * registration order, and register keeps one entry per object by equals, so the first
     * registration decides when an object is called.
     */
    private List<WifiScanCallback> wifiListeners = new ArrayList<>();
    private List<SessionListener> deviceListeners = new ArrayList<>();
    private List<AlarmCallback> keyListeners = new ArrayList<>();
    private List<ItemListCallback> deviceListListeners = new ArrayList<>();
    private List<DeviceListListener> taskListeners = new ArrayList<>();
    private List<SettingsCallback> stateListeners = new ArrayList<>();
    private List<LifecycleCallback> errorListeners = new ArrayList<>();
    private List<SwitchCallback> propertyListeners = new ArrayList<>();
    private List<ValueCallback> valueListeners = new ArrayList<>();
    private List<LoginResultListener> requestListeners = new ArrayList<>();
    private List<PairCallback> pairListeners = new ArrayList<>();
    private List<ControlResultListener> responseListeners = new ArrayList<>();
    private List<DetailCallback> modelListeners = new ArrayList<>();
    private List<ToggleCallback> modeListeners = new ArrayList<>();
    private List<HomeInfoListener> accountListeners = new ArrayList<>();
    private List<FileCallback> networkListeners = new ArrayList<>();
    private List<ErrorCallback> notifyListeners = new ArrayList<>();
    private List<MarkerListener> statusListeners = new ArrayList<>();
    /**
     * Scene callbacks are the one list whose register, unregister and every notify method take the
     * list's own lock.
     */
    private List<SceneCallback> syncListeners = new ArrayList<>();
    /**
     * Token listeners are locked only while notifyBatchEvent iterates them.
     */
    private List<TokenListener> batchListeners = new ArrayList<>();
    private List<CountCallback> intListeners = new ArrayList<>();
    private List<ScanMapCallback> scanListeners = new ArrayList<>();
    private List<DeviceEventListener3> reportListeners = new ArrayList<>();
    private List<RecordListCallback> groupListeners = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the dispatcher; all lists start empty.
     */
    private EventDispatcher2() {
    }

    public static EventDispatcher2 getInstance() {
        // The first call builds the instance and every later call returns that same object.
        if (instance == null) {
            instance = new EventDispatcher2();
        }
        return instance;
    }

    /**
     * Passes the connected Wi-Fi info to each WifiScanCallback; with no listeners registered it
     * does nothing. A listener that throws ends the loop, skipping later listeners and sending the
     * exception to the caller, as in every notify method here.
     */
    public void notifyWifiInfo(WifiInfo wifiInfo) {
        // Walks the live list, as all notify methods do, so a callback must not register or
        // unregister a listener of the same type while it runs: the iterator can then throw
        // ConcurrentModificationException or skip an entry.
        for(WifiScanCallback listener : this.wifiListeners) {
            listener.onWifiConnected(wifiInfo);
        }
    }

    /**
     * Delivers the SSDP response to each SessionListener through onReconnecting.
     */
    public void notifyDeviceEvent(SsdpResponse response) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onReconnecting(response);
        }
    }

    /**
     * Hands the device key to each FileCallback's onFileLoaded.
     */
    public void notifyAccountChanged(DeviceKey deviceKey) {
        for(FileCallback listener : this.networkListeners) {
            listener.onFileLoaded(deviceKey);
        }
    }

    // Adds the object to every listener list whose type it implements.
    public void register(Object listener) {
        // instanceof is false for null, so register(null) adds nothing. Example: an object
        // implementing both SessionListener and CountCallback lands in deviceListeners and
        // intListeners, and a second register of it adds nothing more.
        if(listener instanceof WifiScanCallback && !this.wifiListeners.contains(listener)) {
            this.wifiListeners.add(((WifiScanCallback)listener));
        }

        if(listener instanceof SessionListener && !this.deviceListeners.contains(listener)) {
            this.deviceListeners.add(((SessionListener)listener));
        }

        if(listener instanceof AlarmCallback && !this.keyListeners.contains(listener)) {
            this.keyListeners.add(((AlarmCallback)listener));
        }

        if(listener instanceof ItemListCallback && !this.deviceListListeners.contains(listener)) {
            this.deviceListListeners.add(((ItemListCallback)listener));
        }

        if(listener instanceof DeviceListListener && !this.taskListeners.contains(listener)) {
            this.taskListeners.add(((DeviceListListener)listener));
        }

        if(listener instanceof SettingsCallback && !this.stateListeners.contains(listener)) {
            this.stateListeners.add(((SettingsCallback)listener));
        }

        if(listener instanceof LifecycleCallback && !this.errorListeners.contains(listener)) {
            this.errorListeners.add(((LifecycleCallback)listener));
        }

        if(listener instanceof SwitchCallback && !this.propertyListeners.contains(listener)) {
            this.propertyListeners.add(((SwitchCallback)listener));
        }

        if(listener instanceof ValueCallback && !this.valueListeners.contains(listener)) {
            this.valueListeners.add(((ValueCallback)listener));
        }

        if(listener instanceof LoginResultListener && !this.requestListeners.contains(listener)) {
            this.requestListeners.add(((LoginResultListener)listener));
        }

        if(listener instanceof PairCallback && !this.pairListeners.contains(listener)) {
            this.pairListeners.add(((PairCallback)listener));
        }

        if(listener instanceof ControlResultListener && !this.responseListeners.contains(listener)) {
            this.responseListeners.add(((ControlResultListener)listener));
        }

        if(listener instanceof DetailCallback && !this.modelListeners.contains(listener)) {
            this.modelListeners.add(((DetailCallback)listener));
        }

        if(listener instanceof ToggleCallback && !this.modeListeners.contains(listener)) {
            this.modeListeners.add(((ToggleCallback)listener));
        }

        if(listener instanceof HomeInfoListener && !this.accountListeners.contains(listener)) {
            this.accountListeners.add(((HomeInfoListener)listener));
        }

        if(listener instanceof FileCallback && !this.networkListeners.contains(listener)) {
            this.networkListeners.add(((FileCallback)listener));
        }

        if(listener instanceof ErrorCallback && !this.notifyListeners.contains(listener)) {
            this.notifyListeners.add(((ErrorCallback)listener));
        }

        if(listener instanceof MarkerListener && !this.statusListeners.contains(listener)) {
            this.statusListeners.add(((MarkerListener)listener));
        }

        // The lock here is the one the scene notify methods hold, so an add cannot run in the
        // middle of a scene dispatch.
        synchronized(this.syncListeners) {
            if(listener instanceof SceneCallback && !this.syncListeners.contains(listener)) {
                this.syncListeners.add(((SceneCallback)listener));
            }
        }

        if(listener instanceof TokenListener && !this.batchListeners.contains(listener)) {
            this.batchListeners.add(((TokenListener)listener));
        }

        if(listener instanceof CountCallback && !this.intListeners.contains(listener)) {
            this.intListeners.add(((CountCallback)listener));
        }

        if(listener instanceof ScanMapCallback && !this.scanListeners.contains(listener)) {
            this.scanListeners.add(((ScanMapCallback)listener));
        }

        if(listener instanceof DeviceEventListener3 && !this.reportListeners.contains(listener)) {
            this.reportListeners.add(((DeviceEventListener3)listener));
        }

        if(listener instanceof RecordListCallback && !this.groupListeners.contains(listener)) {
            this.groupListeners.add(((RecordListCallback)listener));
        }
    }

    /**
     * Sends plain text to each SessionListener's onMessage.
     */
    public void notifyTextEvent(String text) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onMessage(text);
        }
    }

    /**
     * onChannelSet routes here, so each CountCallback's onCountChanged gets the device id and
     * channel.
     */
    public void notifyIntEvent(String key, int value) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountChanged(key, value);
        }
    }

    /**
     * Reached by onLoginFailed with value 0 and by onChannelSetFailed with the channel, so the
     * value alone tells the two apart.
     */
    public void notifyIntTextEvent(String key, int value, String text) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountChangedWithTag(key, value, text);
        }
    }

    /**
     * Session listeners get key and role first, then lifecycle callbacks get only the role; an
     * object in both lists is called twice, session first. notifyGwUserRole routes here.
     */
    public void notifyFormEvent(String key, GwUserRole role) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onResult(key, role);
        }

        for(LifecycleCallback listener : this.errorListeners) {
            listener.onLifecycleEvent(role);
        }
    }

    /**
     * Passes key, result and flag to each ToggleCallback's onToggleResult.
     */
    public void notifyModeEvent(String key, RequestResult result, boolean flag) {
        for(ToggleCallback listener : this.modeListeners) {
            listener.onToggleResult(key, result, flag);
        }
    }

    /**
     * Same traversal as the for-each loops, written with an explicit Iterator; each
     * SessionListener gets onPairResult.
     */
    public void notifyPairEvent(String key, String value) {
        Iterator iterator = this.deviceListeners.iterator();
        while(iterator.hasNext()) {
            ((SessionListener) iterator.next()).onPairResult(key, value);
        }
    }

    /**
     * Same callback as onChannelReceived, but without taking the count list's lock.
     */
    public void notifyPairIntEvent(String key, String value, int count) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountChangedForKey(key, value, count);
        }
    }

    /**
     * Reaches both SessionListener.onPairDetail and DetailCallback.onDetailLoaded;
     * notifyModelRemoved and notifyModelChanged each cover one of those halves, and
     * updateTransferState routes here.
     */
    public void notifyModelEvent(String key, String value, TransferType type) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onPairDetail(key, value, type);
        }

        for(DetailCallback listener : this.modelListeners) {
            listener.onDetailLoaded(key, value, type);
        }
    }

    /**
     * Each ControlResultListener gets key, value and the boxed code, which may be null.
     */
    public void notifyResponseEvent(String key, String value, Integer code) {
        for(ControlResultListener listener : this.responseListeners) {
            listener.onControlResult(key, value, code);
        }
    }

    /**
     * Like notifyResponseEvent with an extra message string, delivered through
     * onControlResultMessage.
     */
    public void notifyResponseTextEvent(String key, String value, Integer code, String text) {
        for(ControlResultListener listener : this.responseListeners) {
            listener.onControlResultMessage(key, value, code, text);
        }
    }

    /**
     * Three strings go to each ControlResultListener's onCommandFailed.
     */
    public void notifyTripleTextEvent(String key, String value, String text) {
        for(ControlResultListener listener : this.responseListeners) {
            listener.onCommandFailed(key, value, text);
        }
    }

    /**
     * Switch listeners get all five values, then session listeners get only key and value through
     * onStateChanged. saveWifiConfig makes the same switch call under lock but skips the session
     * listeners.
     */
    public void notifyPropertyBoolEvent(String id, String key, String value, Boolean first, Boolean second) {
        for(SwitchCallback listener : this.propertyListeners) {
            listener.onSwitchResultBoxed(id, key, value, first, second);
        }

        for(SessionListener listener : this.deviceListeners) {
            listener.onStateChanged(key, value);
        }
    }

    /**
     * Primitive-boolean form that reaches switch listeners only; onWifiConfigReceived makes the
     * same call under lock.
     */
    public void notifyPropertyEvent(String id, String key, String value, boolean first, boolean second) {
        for(SwitchCallback listener : this.propertyListeners) {
            listener.onSwitchResult(id, key, value, first, second);
        }
    }

    /**
     * After every ControlResultListener has run, the same key, value and items go on to
     * EventDispatcher's notifyItems, so a listener failure here also stops that forwarding.
     */
    public void notifyResponseListEvent(String key, String value, List<ItemInfo> items, Integer code) {
        for(ControlResultListener listener : this.responseListeners) {
            listener.onRoomsLoaded(key, value, items, code);
        }
        // the cameras a gateway found go to the camera add pages' lists
        EventDispatcher.getInstance().notifyItems(key, value, items);
    }

    /**
     * Unlocked form of the onSettingChanged call that reportWanError makes under the settings
     * list's lock.
     */
    public void notifyStateEvent(String key, String value, boolean flag) {
        for(SettingsCallback listener : this.stateListeners) {
            listener.onSettingChanged(key, value, flag);
        }
    }

    /**
     * Iterates token listeners while holding their list's lock.
     */
    public void notifyBatchEvent(String key, List<String> values) {
        synchronized(this.batchListeners) {
            for(TokenListener listener : this.batchListeners) {
                listener.onTokensReceived(key, values);
            }
        }
    }

    /**
     * Both string lists go unchanged to each scene callback while the scene lock is held.
     */
    public void notifySyncEvent(String key, List<String> values, List<String> otherValues) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onSceneDevices(key, values, otherValues);
            }
        }
    }

    /**
     * Unlocked form of the onSettingsChanged call that updateWanConfig makes under lock.
     */
    public void notifyStateMapEvent(String key, Map<String, String> values, boolean flag) {
        for(SettingsCallback listener : this.stateListeners) {
            listener.onSettingsChanged(key, values, flag);
        }
    }

    /**
     * Passes key, flag and text to each ToggleCallback's onToggleState.
     */
    public void notifyModeFlagEvent(String key, boolean flag, String text) {
        for(ToggleCallback listener : this.modeListeners) {
            listener.onToggleState(key, flag, text);
        }
    }

    /**
     * Scan results go to onScanResults; onNsDevicesScanned calls this first and
     * notifyWifiScanRemoved second.
     */
    public void notifyWifiScan(List<ScanResult> results) {
        for(WifiScanCallback listener : this.wifiListeners) {
            listener.onScanResults(results);
        }
    }

    /**
     * notifyTaskList calls this with flag true after its own listeners have run.
     */
    public void notifyDeviceListEvent(List<DeviceKey> deviceKeys, boolean flag) {
        for(ItemListCallback listener : this.deviceListListeners) {
            listener.onItemsLoaded(deviceKeys, flag);
        }
    }

    /**
     * Passes the integer-keyed map of scan lists and the count to each ScanMapCallback.
     */
    public void notifyScanMapEvent(Map<Integer, List<ScanResult>> results, int count) {
        for(ScanMapCallback listener: this.scanListeners) {
            listener.onScanMapResult(results, count);
        }
    }

    /**
     * Tells each SessionListener the new online state.
     */
    public void notifyConnectionState(boolean online) {
        for(SessionListener listener  : this.deviceListeners) {
            listener.onOnlineChanged(online);
        }
    }

    /**
     * Calls onReset on each SessionListener with no arguments.
     */
    public void notifyDeviceRefresh() {
        for(SessionListener listener  : this.deviceListeners) {
            listener.onReset();
        }
    }

    /**
     * Session listeners get onConnected first, then file callbacks get onFileEvent with the same
     * response.
     */
    public void notifyDeviceNotice(SsdpResponse response) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onConnected(response);
        }

        for(FileCallback listener : this.networkListeners) {
            listener.onFileEvent(response);
        }
    }

    /**
     * Hands the device key to each HomeInfoListener's onHomeInfo.
     */
    public void notifyAccountRemoved(DeviceKey deviceKey) {
        for(HomeInfoListener listener : this.accountListeners) {
            listener.onHomeInfo(deviceKey);
        }
    }

    // Removes the object from every listener list whose type it implements.
    public void unregister(Object listener) {
        // ArrayList.remove on an absent object returns false and changes nothing, so unregistering
        // twice, or an object never registered, leaves the lists as they were; null matches no
        // instanceof test.
        if(listener instanceof WifiScanCallback) {
            this.wifiListeners.remove(((WifiScanCallback)listener));
        }

        if(listener instanceof SessionListener) {
            this.deviceListeners.remove(((SessionListener)listener));
        }

        if(listener instanceof AlarmCallback) {
            this.keyListeners.remove(((AlarmCallback)listener));
        }

        if(listener instanceof ItemListCallback) {
            this.deviceListListeners.remove(((ItemListCallback)listener));
        }

        if(listener instanceof DeviceListListener) {
            this.taskListeners.remove(((DeviceListListener)listener));
        }

        if(listener instanceof SettingsCallback) {
            this.stateListeners.remove(((SettingsCallback)listener));
        }

        if(listener instanceof LifecycleCallback) {
            this.errorListeners.remove(((LifecycleCallback)listener));
        }

        if(listener instanceof SwitchCallback) {
            this.propertyListeners.remove(((SwitchCallback)listener));
        }

        if(listener instanceof ValueCallback) {
            this.valueListeners.remove(((ValueCallback)listener));
        }

        if(listener instanceof LoginResultListener) {
            this.requestListeners.remove(((LoginResultListener)listener));
        }

        if(listener instanceof PairCallback) {
            this.pairListeners.remove(((PairCallback)listener));
        }

        if(listener instanceof ControlResultListener) {
            this.responseListeners.remove(((ControlResultListener)listener));
        }

        if(listener instanceof DetailCallback) {
            this.modelListeners.remove(((DetailCallback)listener));
        }

        if(listener instanceof HomeInfoListener) {
            this.accountListeners.remove(((HomeInfoListener)listener));
        }

        if(listener instanceof FileCallback) {
            this.networkListeners.remove(((FileCallback)listener));
        }

        if(listener instanceof ToggleCallback) {
            this.modeListeners.remove(((ToggleCallback)listener));
        }

        if(listener instanceof ErrorCallback) {
            this.notifyListeners.remove(((ErrorCallback)listener));
        }

        if(listener instanceof MarkerListener) {
            this.statusListeners.remove(((MarkerListener)listener));
        }

        // Takes the same scene lock as register and the scene notify methods.
        if(listener instanceof SceneCallback) {
            synchronized(this.syncListeners) {
                this.syncListeners.remove(((SceneCallback)listener));
            }
        }

        if(listener instanceof TokenListener) {
            this.batchListeners.remove(((TokenListener)listener));
        }

        if(listener instanceof CountCallback) {
            this.intListeners.remove(((CountCallback)listener));
        }

        if(listener instanceof ScanMapCallback) {
            this.scanListeners.remove(((ScanMapCallback)listener));
        }

        if(listener instanceof DeviceEventListener3) {
            this.reportListeners.remove(((DeviceEventListener3)listener));
        }

        if(listener instanceof RecordListCallback) {
            this.groupListeners.remove(((RecordListCallback)listener));
        }
    }

    /**
     * Sends the text to each ItemListCallback's onItemRemoved.
     */
    public void notifyDeviceListRemoved(String text) {
        for(ItemListCallback listener : this.deviceListListeners) {
            listener.onItemRemoved(text);
        }
    }

    /**
     * onChannelOptimized routes here, so each CountCallback's onCountReset gets the device id and
     * channel.
     */
    public void notifyIntRemoved(String key, int value) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountReset(key, value);
        }
    }

    /**
     * onChannelOptimizeFailed routes here with the channel and error text.
     */
    public void notifyIntTextRemoved(String key, int value, String text) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountResetWithTag(key, value, text);
        }
    }

    /**
     * notifyUserRole routes here, so each LoginResultListener gets the user id and role.
     */
    public void notifyRequestEvent(String key, GwUserRole role) {
        for(LoginResultListener listener : this.requestListeners) {
            listener.onLoginResult(key, role);
        }
    }

    /**
     * Key and value go to each SessionListener's onUnbound.
     */
    public void notifyPairRemoved(String key, String value) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onUnbound(key, value);
        }
    }

    /**
     * Session half of notifyModelEvent only; DetailCallback objects are not called.
     */
    public void notifyModelRemoved(String key, String value, TransferType type) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onPairDetail(key, value, type);
        }
    }

    /**
     * Delivers onSceneResult while holding the scene lock.
     */
    public void notifySyncTextEvent(String key, String value, String text) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onSceneResult(key, value, text);
            }

        }
    }

    /**
     * Device list and boxed code go to each ControlResultListener's onScenesLoaded.
     */
    public void notifyResponseGroupEvent(String key, String value, List<DeviceInfo2> devices, Integer code) {
        for(ControlResultListener listener : this.responseListeners) {
            listener.onScenesLoaded(key, value, devices, code);
        }
    }

    /**
     * Second half of onNsDevicesScanned, delivering the same results through onScanUpdated.
     */
    public void notifyWifiScanRemoved(List<ScanResult> results) {
        for(WifiScanCallback listener : this.wifiListeners) {
            listener.onScanUpdated(results);
        }
    }

    /**
     * onSuccess routes here; each SettingsCallback gets onSettingsReset with no arguments.
     */
    public void notifyStateRefresh() {
        for(SettingsCallback listener : this.stateListeners) {
            listener.onSettingsReset();
        }
    }

    /**
     * Each SessionListener gets the response through onDisconnected.
     */
    public void notifyDeviceChanged(SsdpResponse response) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onDisconnected(response);
        }
    }

    /**
     * Text goes to each DeviceListListener's onDeviceLoadFailed.
     */
    public void notifyTaskEvent(String text) {
        for(DeviceListListener listener : this.taskListeners) {
            listener.onDeviceLoadFailed(text);
        }
    }

    /**
     * Key and value go to each AlarmCallback's onAlarmSet.
     */
    public void notifyKeyValueEvent(String key, String value) {
        for(AlarmCallback listener : this.keyListeners) {
            listener.onAlarmSet(key, value);
        }
    }

    /**
     * Detail half of notifyModelEvent only; session listeners are not called.
     */
    public void notifyModelChanged(String key, String value, TransferType type) {
        for(DetailCallback listener : this.modelListeners) {
            listener.onDetailLoaded(key, value, type);
        }
    }

    /**
     * onChannelReceiveFailed routes here, so each CountCallback's onCountLabel gets the three
     * strings.
     */
    public void notifyValueEvent(String key, String value, String text) {
        for(CountCallback listener : this.intListeners) {
            listener.onCountLabel(key, value, text);
        }
    }

    /**
     * Task listeners get the keys first, then notifyDeviceListEvent passes them to item-list
     * callbacks with flag true; an object implementing both gets onDevicesLoaded before
     * onItemsLoaded.
     */
    public void notifyTaskList(List<DeviceKey> deviceKeys) {
        for(DeviceListListener listener : this.taskListeners) {
            listener.onDevicesLoaded(deviceKeys);
        }
        notifyDeviceListEvent(deviceKeys, true);
    }

    /**
     * Each SessionListener gets the response through onFailed.
     */
    public void notifyDeviceUpdated(SsdpResponse response) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onFailed(response);
        }
    }

    /**
     * onFailure routes here, so each SettingsCallback's onSettingRemoved gets the error text.
     */
    public void notifyStateText(String text) {
        for(SettingsCallback listener : this.stateListeners) {
            listener.onSettingRemoved(text);
        }
    }

    /**
     * Key and value go to each AlarmCallback's onAlarmTriggered.
     */
    public void notifyKeyValueRemoved(String key, String value) {
        for(AlarmCallback listener : this.keyListeners) {
            listener.onAlarmTriggered(key, value);
        }
    }

    /**
     * Device list goes to each RecordListCallback's onRecordsLoaded.
     */
    public void notifyGroupEvent(List<DeviceInfo2> devices) {
        for(RecordListCallback listener : this.groupListeners) {
            listener.onRecordsLoaded(devices);
        }
    }

    /**
     * Each SessionListener gets the response through onTimeout.
     */
    public void notifyDeviceHandled(SsdpResponse response) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onTimeout(response);
        }
    }

    /**
     * notifyError routes here, so each LifecycleCallback's onLifecycleStart gets the error text.
     */
    public void notifyErrorEvent(String text) {
        for(LifecycleCallback listener : this.errorListeners) {
            listener.onLifecycleStart(text);
        }
    }

    /**
     * Key and value go to each AlarmCallback's onAlarmCleared.
     */
    public void notifyKeyValueChanged(String key, String value) {
        for(AlarmCallback listener : this.keyListeners) {
            listener.onAlarmCleared(key, value);
        }
    }

    /**
     * Session listeners get the text through onRemoved; lifecycle callbacks then get the
     * argument-free onTimeout, the same call onAdminSet makes, so they never see the text.
     */
    public void notifyDeviceRemovedText(String text) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onRemoved(text);
        }

        for(LifecycleCallback listener : this.errorListeners) {
            listener.onTimeout();
        }
    }

    /**
     * onWifiConfigFailed routes here with device id and error.
     */
    public void notifyPropertyPairEvent(String key, String value) {
        for(SwitchCallback listener : this.propertyListeners) {
            listener.onSwitchOn(key, value);
        }
    }

    /**
     * onSetAdminFailed routes here, so each LifecycleCallback's onLifecycleStop gets the error
     * text.
     */
    public void notifyErrorRemoved(String text) {
        for(LifecycleCallback listener : this.errorListeners) {
            listener.onLifecycleStop(text);
        }
    }

    /**
     * notifyWifiConfigFailure routes here with device id and error.
     */
    public void notifyPropertyRemoved(String key, String value) {
        for(SwitchCallback listener : this.propertyListeners) {
            listener.onSwitchOff(key, value);
        }
    }

    /**
     * Text goes to each ErrorCallback's onFailure.
     */
    public void notifyNotifyEvent(String text) {
        for(ErrorCallback listener : this.notifyListeners) {
            listener.onFailure(text);
        }
    }

    /**
     * onWebKeyReceived routes here with device id and key.
     */
    public void notifyValuePairEvent(String key, String value) {
        for(ValueCallback listener : this.valueListeners) {
            listener.onValueSet(key, value);
        }
    }

    /**
     * Delivers onSceneLoaded while holding the scene lock.
     */
    public void notifySyncRemoved(String text) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onSceneLoaded(text);
            }
        }
    }

    /**
     * notifyWebKeyFailure routes here with device id and error.
     */
    public void notifyValueRemoved(String key, String value) {
        for(ValueCallback listener : this.valueListeners) {
            listener.onValueGet(key, value);
        }
    }

    /**
     * notifyWebKeySet routes here with gateway id and key.
     */
    public void notifyValueChanged(String key, String value) {
        for(ValueCallback listener : this.valueListeners) {
            listener.onValueChanged(key, value);
        }
    }

    /**
     * notifyWebKeySetFailed routes here with gateway id and error.
     */
    public void notifyValueUpdated(String key, String value) {
        for(ValueCallback listener : this.valueListeners) {
            listener.onValueRemoved(key, value);
        }
    }

    /**
     * notifySearchIpcFailed routes here, so each PairCallback's onPaired gets its two strings.
     */
    public void notifyPairEventAlt(String key, String value) {
        for(PairCallback listener : this.pairListeners) {
            listener.onPaired(key, value);
        }
    }

    /**
     * Delivers onSceneRemoved while holding the scene lock.
     */
    public void notifySyncChanged(String key, String value) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onSceneRemoved(key, value);
            }
        }
    }

    /**
     * Delivers onSceneUpdated while holding the scene lock.
     */
    public void notifySyncUpdated(String key, String value) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onSceneUpdated(key, value);
            }
        }
    }

    /**
     * Although its name differs from the other scene methods, it uses the same scene list and
     * lock, calling onWifiListFailed.
     */
    public void notifyWifiListFailed(String key, String value) {
        synchronized(this.syncListeners) {
            for(SceneCallback listener : this.syncListeners) {
                listener.onWifiListFailed(key, value);
            }
        }
    }

    /**
     * Key and value go to each SessionListener's onAccountBound.
     */
    public void notifyReportEvent(String key, String value) {
        for(SessionListener listener : this.deviceListeners) {
            listener.onAccountBound(key, value);
        }
    }

    /**
     * Key and value go to each DeviceEventListener3's onDeviceEvent.
     */
    public void notifyReportChanged(String key, String value) {
        for(DeviceEventListener3 listener : this.reportListeners) {
            listener.onDeviceEvent(key, value);
        }
    }

    /**
     * Forwards to notifyModelEvent, so both session and detail listeners hear about the transfer.
     */
    public void updateTransferState(String deviceId, String subDid, TransferType down) {
        notifyModelEvent(deviceId, subDid, down);
    }

    /**
     * The same list goes out twice, all onScanResults calls first, then all onScanUpdated calls; a
     * listener registered for WifiScanCallback sees both.
     */
    public void onNsDevicesScanned(List<ScanResult> results) {
        notifyWifiScan(results);
        notifyWifiScanRemoved(results);
    }

    /**
     * Same effect as register.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Locked counterpart of notifyStateMapEvent.
     */
    public void updateWanConfig(String requestId, Map<String,String> map, boolean isRefresh) {
        synchronized (stateListeners) {
            for (SettingsCallback l : stateListeners) {
                l.onSettingsChanged(requestId, map, isRefresh);
            }
        }
    }

    public void onSsidRefreshed(String deviceId, String currrentSsid) {
        // no listener type here takes this event
    }

    /**
     * Forwards to notifyIntRemoved, so the channel reaches onCountReset.
     */
    public void onChannelOptimized(String deviceId, int channel) {
        notifyIntRemoved(deviceId, channel);
    }

    /**
     * Forwards to notifyIntEvent, so the channel reaches onCountChanged.
     */
    public void onChannelSet(String deviceId, int channel) {
        notifyIntEvent(deviceId, channel);
    }

    /**
     * Forwards to notifyFormEvent, reaching both session and lifecycle listeners.
     */
    public void notifyGwUserRole(String gwDid, GwUserRole role) {
        notifyFormEvent(gwDid, role);
    }

    /**
     * Forwards to notifyRequestEvent, reaching login result listeners only.
     */
    public void notifyUserRole(String userId, GwUserRole role) {
        notifyRequestEvent(userId, role);
    }

    /**
     * Forwards to notifyStateRefresh.
     */
    public void onSuccess() {
        notifyStateRefresh();
    }

    /**
     * Locked switch-only call; unlike notifyPropertyBoolEvent it skips the session listeners.
     */
    public void saveWifiConfig(String deviceId, String ssid, String pwd, Boolean broadcast, Boolean wenable) {
        synchronized (propertyListeners) {
            for (SwitchCallback l : propertyListeners) {
                l.onSwitchResultBoxed(deviceId, ssid, pwd, broadcast, wenable);
            }
        }
    }

    /**
     * Locked counterpart of notifyPropertyEvent.
     */
    public void onWifiConfigReceived(String deviceId, String ssid, String password, boolean broadcast, boolean wirelessOn) {
        synchronized (propertyListeners) {
            for (SwitchCallback l : propertyListeners) {
                l.onSwitchResult(deviceId, ssid, password, broadcast, wirelessOn);
            }
        }
    }

    /**
     * Locked counterpart of notifyPairIntEvent, passing arg0, device id and channel to
     * onCountChangedForKey.
     */
    public void onChannelReceived(String arg0, String deviceId, int channel) {
        synchronized (intListeners) {
            for (CountCallback l : intListeners) {
                l.onCountChangedForKey(arg0, deviceId, channel);
            }
        }
    }

    /**
     * Forwards to notifyValuePairEvent.
     */
    public void onWebKeyReceived(String deviceId, String webk) {
        notifyValuePairEvent(deviceId, webk);
    }

    /**
     * gatewayUrl is not passed on; each LifecycleCallback only gets the argument-free onTimeout.
     */
    public void onAdminSet(String gatewayUrl) {
        for (LifecycleCallback listener : this.errorListeners) {
            listener.onTimeout();
        }
    }

    /**
     * Forwards to notifyValueChanged.
     */
    public void notifyWebKeySet(String gwDid, String webKey) {
        notifyValueChanged(gwDid, webKey);
    }

    /**
     * Same effect as unregister.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }

    /**
     * Forwards to notifyPairEventAlt, the only path here that reaches PairCallback.
     */
    public void notifySearchIpcFailed(String did, String context) {
        notifyPairEventAlt(did, context);
    }

    /**
     * Locked counterpart of notifyStateEvent, sending the error text in the value position.
     */
    public void reportWanError(String requestId, String error, boolean isRefresh) {
        synchronized (stateListeners) {
            for (SettingsCallback l : stateListeners) {
                l.onSettingChanged(requestId, error, isRefresh);
            }
        }
    }

    /**
     * Always passes 0 as the count, so a CountCallback sees onCountChangedWithTag(deviceId, 0,
     * error).
     */
    public void onLoginFailed(String deviceId, String error) {
        notifyIntTextEvent(deviceId, 0, error);
    }

    /**
     * Forwards to notifyIntTextRemoved, reaching onCountResetWithTag.
     */
    public void onChannelOptimizeFailed(String deviceId, int channel, String error) {
        notifyIntTextRemoved(deviceId, channel, error);
    }

    /**
     * Forwards to notifyIntTextEvent with the real channel, for example (id, 6, error).
     */
    public void onChannelSetFailed(String deviceId, int channel, String error) {
        notifyIntTextEvent(deviceId, channel, error);
    }

    /**
     * Forwards to notifyErrorEvent.
     */
    public void notifyError(String error) {
        notifyErrorEvent(error);
    }

    /**
     * Forwards to notifyStateText.
     */
    public void onFailure(String error) {
        notifyStateText(error);
    }

    public void showError(String arg0) {
        // no listener type here takes this event
    }

    /**
     * Forwards to notifyPropertyRemoved, reaching onSwitchOff.
     */
    public void notifyWifiConfigFailure(String deviceId, String error) {
        notifyPropertyRemoved(deviceId, error);
    }

    /**
     * Forwards to notifyPropertyPairEvent, reaching onSwitchOn.
     */
    public void onWifiConfigFailed(String deviceId, String error) {
        notifyPropertyPairEvent(deviceId, error);
    }

    /**
     * Forwards to notifyValueEvent, reaching onCountLabel.
     */
    public void onChannelReceiveFailed(String arg0, String deviceId, String error) {
        notifyValueEvent(arg0, deviceId, error);
    }

    /**
     * Forwards to notifyValueRemoved, reaching onValueGet.
     */
    public void notifyWebKeyFailure(String deviceId, String error) {
        notifyValueRemoved(deviceId, error);
    }

    /**
     * Forwards to notifyErrorRemoved, reaching onLifecycleStop.
     */
    public void onSetAdminFailed(String error) {
        notifyErrorRemoved(error);
    }

    /**
     * Forwards to notifyValueUpdated, reaching onValueRemoved.
     */
    public void notifyWebKeySetFailed(String gwDid, String error) {
        notifyValueUpdated(gwDid, error);
    }
}
