/*
 * Keeps in-memory copies of hub data for home-screen widgets and tells those widgets when
 * something changes. The data is sub-device and strategy records, per-key values and connection
 * states, IPC cover bitmaps, and per-type lists of the widget entries saved in ConfigStore. The
 * constructor registers this object with four dispatchers. A login event runs initCache once,
 * which loads the records from the DAOs before building the lists, because the list filters check
 * entries against those records. Later callbacks update the caches and send a broadcast: a *_SIZE
 * intent when list membership changes and a *_VALUE intent when only shown values change.
 * onComplete unregisters from the dispatchers again.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.JsonKey;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.ReportCallback;
import com.sn.vhome.service.callback.ResultCallback;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.service.callback.StrategyBatchCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.SubDeviceCallback;
import com.sn.vhome.service.callback.SubDeviceDispatcher;
import com.sn.vhome.service.callback.TimestampListener;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备数据缓存, 数据变化时通知桌面小部件.
 */
public class DeviceDataCache implements ActionCallback, StatusCallback, SubDeviceCallback, DeviceEventListener2, AddDeviceListener, QuadTextListener, StrategyBatchCallback, MultiStringCallback, ReportCallback, ResultCallback, PermissionMapCallback, StrategyChangeCallback, TimestampListener {
    private static final String TAG = DeviceDataCache.class.getCanonicalName();

    /**
     * Process-wide single instance, created lazily by getInstance and never replaced afterwards.
     */
    private static DeviceDataCache instance;
    /**
     * The context passed to the first getInstance call; it is used for ConfigStore and DAO access
     * and to send the widget broadcasts.
     */
    private Context context;

    /**
     * Last reported value per (did, subDid, kid), keyed by ConfigStore.joinThreeKeys; updateValue
     * compares against it to report whether a value changed.
     */
    private Map<String, String> valueCache = new HashMap<String, String>();
    /**
     * Last connection status per (did, subDid, kid), using the same key format as valueCache.
     */
    private Map<String, Ne500Defines.DevConnStatus> connStatusCache = new HashMap<String, Ne500Defines.DevConnStatus>();
    /**
     * IPC cover bitmaps keyed by ConfigStore.joinKeyBySuffix(did, subDid); a value may be null
     * when no cover path was available, and a replaced bitmap is recycled.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * did to (subDid to record); onSubDevices rebuilds one did's inner map at a time, and the
     * subdev and msg list filters read it.
     */
    private Map<String, Map<String, NeSubDeviceRecord>> subDevCache = new HashMap<>();
    /**
     * did to (strategy id to record); onStrategyBatchAdded rebuilds one did's inner map at a time,
     * and the strategy list filter reads it.
     */
    private Map<String, Map<String, StrategyRecord>> strategyCache = new HashMap<>();

    /**
     * Per cache type, the saved widget entries as JSON strings, after filtering out entries whose
     * device or strategy no longer exists.
     */
    private Map<CacheType, List<String>> dataListCache = new HashMap<CacheType, List<String>>();
    /**
     * Text for the message widget: message text, two spaces, then the time as MM-dd HH:mm:ss.
     */
    private String lastMsgLabel = null;

    /**
     * Source of IPC cover paths; when it is null, refreshData treats the app as logged out.
     */
    private NexucService nexucService;
    /**
     * Guards initCache so that it loads only once; clearAll resets it so the next login loads
     * again.
     */
    boolean initialized = false;

    /**
     * Uses the context itself as the service when it is one, otherwise asks the application for
     * its service, which may be null at that point.
     */
    private DeviceDataCache(Context applicationContext) {
        this.context = applicationContext;
        if (applicationContext instanceof NexucService) {
            nexucService = (NexucService) applicationContext;
        } else {
            nexucService = VhomeApplication.getInstance().getNexucService();
        }
        // Registration here is what routes sub-device, device-event, status and callback-hub
        // events into this object's listener methods; onComplete undoes all four.
        SubDeviceDispatcher.getInstance().register(this);
        EventDispatcher3.getInstance().addListener(this);
        EventDispatcher.getInstance().register(this);
        CallbackHub.getInstance().register(this);
    }

    /**
     * Returns null for a null context without creating anything; otherwise the first non-null
     * context wins and any later context is ignored.
     */
    public static DeviceDataCache getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new DeviceDataCache(context);
        }
        return instance;
    }

    /**
     * Keeps each saved subdev entry (a JSON string with did, subdid and an optional subkey) only
     * if subDevCache still knows that sub-device. Otherwise it deletes the entry from ConfigStore
     * under the same three-part key it was saved with. For example, three saved entries where one
     * sub-device has left the hub give a two-entry result and one deleted config row. An entry
     * without a did or subdid makes getString throw JSONException; that entry is dropped from the
     * result but not deleted.
     */
    private List<String> filterSubDevs(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        JSONObject jsonObject;
        String did;
        String subid;
        String subkey;
        NeSubDeviceRecord record;
        ConfigStore store = new ConfigStore(context);
        for (String js : list) {
            try {
                jsonObject = new JSONObject(js);
                did = jsonObject.getString(JsonKey.did.toString());
                subid = jsonObject.getString(JsonKey.subdid.toString());
                subkey = null;
                if (jsonObject.has(JsonKey.subkey.toString())) {
                    subkey = jsonObject.getString(JsonKey.subkey.toString());
                }

                // This branch and the next delete the stale config row, so the widget entry
                // disappears for good rather than only being hidden.
                if (subid == null || did == null) {
                    Logger.warn(TAG, "filterSubDev no found=" + js);
                    store.deleteConfig(CacheType.subdev, ConfigStore.joinThreeKeys(did, subid, subkey));
                    continue;
                }
                record = getSubDevRecord(did, subid);
                if (record == null) {
                    Logger.warn(TAG, "filterSubDev no found=" + js);
                    store.deleteConfig(CacheType.subdev, ConfigStore.joinThreeKeys(did, subid, subkey));
                    continue;
                }
                result.add(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Inserts or replaces a record under its did and subDid; a null record, or one missing either
     * id, is ignored.
     */
    private void putSubDevRecord(NeSubDeviceRecord record) {
        synchronized (subDevCache){
            if(record == null || record.getDid() == null || record.getSubDid() == null){
                return;
            }
            Map<String, NeSubDeviceRecord> recordMap = subDevCache.get(record.getDid());
            if(recordMap == null){
                recordMap = new HashMap<>();
            }
            recordMap.put(record.getSubDid(), record);
            subDevCache.put(record.getDid(), recordMap);
        }

    }
    /**
     * Same as putSubDevRecord but keyed by did and strategy id; a later record with the same id
     * replaces the earlier one.
     */
    private void putStrategyRecord(StrategyRecord record) {
        synchronized (strategyCache){
            if(record == null || record.getDid() == null || record.getStrategyId() == null){
                return;
            }
            Logger.debug(TAG, "putStrategyCache:" + record.getDid() + "," + record.getStrategyId() + "," + record.getName());
            Map<String, StrategyRecord> recordMap = strategyCache.get(record.getDid());
            if(recordMap == null){
                recordMap = new HashMap<>();
            }
            recordMap.put(record.getStrategyId(), record);
            strategyCache.put(record.getDid(), recordMap);
        }

    }

    /**
     * Returns true when the status differs from the cached one or nothing was cached, and stores
     * it. A null status changes nothing and returns false. The enum values are compared by
     * identity, so the same status reported again returns false.
     */
    private boolean updateConnStatus(String did, String subDid, String kid, Ne500Defines.DevConnStatus status) {
        if(status == null){
            return false;
        }
        String key = ConfigStore.joinThreeKeys(did, subDid, kid);
        boolean isChange;
        Ne500Defines.DevConnStatus oldValue = connStatusCache.get(key);
        if(oldValue == null || oldValue != status){
            isChange = true;
        }else{
            return false;
        }
        Logger.debug(TAG, "updateConnStatus did= " + did + ",subdid= " + subDid + ",kid= " + kid + ",status= " + status);
        synchronized (connStatusCache){
            connStatusCache.put(key, status);
        }
        return isChange;
    }

    /**
     * Formats the time and appends it after two spaces. A null label becomes empty, so the result
     * is just two spaces followed by the time.
     */
    private String buildTimeLabel(String label, long time) {
        String msgLabel = DateTimeUtil.formatDate(time, "MM-dd HH:mm:ss");
        if (label == null){
            label = "";
        }

        return label + "  " + msgLabel;
    }

    /**
     * Empties one did's sub-device map but keeps the did present with an empty map; other dids are
     * untouched, and a null did does nothing.
     */
    private void clearSubDevCache(String did){
        synchronized (subDevCache){
            if(did == null){
                return;
            }
            Map<String, NeSubDeviceRecord> recordMap = subDevCache.get(did);
            if(recordMap == null){
                recordMap = new HashMap<>();
            }
            recordMap.clear();
            subDevCache.put(did, recordMap);
        }

    }

    /**
     * Empties one did's strategy map before a full list arrives, so strategies missing from the
     * new list no longer pass filterStrategies.
     */
    private void clearStrategyCache(String did){
        Logger.debug(TAG, "clearStrategyCache:" + did);
        synchronized (strategyCache){
            if(did == null){
                return;
            }
            Map<String, StrategyRecord> recordMap = strategyCache.get(did);
            if(recordMap == null){
                recordMap = new HashMap<>();
            }
            recordMap.clear();
            strategyCache.put(did, recordMap);
        }

    }

    /**
     * Recycles the cached cover before dropping it, so any holder of that Bitmap object must not
     * draw it afterwards.
     */
    private  void removeBitmap(String did, String subDid){
        String key = ConfigStore.joinKeyBySuffix(did, subDid);
        Logger.debug(TAG, "removeBmpCache:" + key);
        Bitmap bitmap = bitmapCache.get(key);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmapCache.remove(key);

    }

    /**
     * Like filterSubDevs, but a msg entry is keyed only by (did, subdid) through joinKey, and
     * stale rows are deleted by that two-part key with deleteConfigByKey2.
     */
    private List<String> filterMsgs(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }

        JSONObject jsonObject;
        String did;
        String subDid;
        ConfigStore store = new ConfigStore(context);
        for (String js : list) {
            try {
                jsonObject = new JSONObject(js);
                did = jsonObject.getString(JsonKey.did.toString());
                subDid = jsonObject.getString(JsonKey.subdid.toString());
                if (subDid == null || did == null) {
                    Logger.warn(TAG, "filterMsg no found=" + js);
                    store.deleteConfigByKey2(CacheType.msg, ConfigStore.joinKey(did, subDid));
                    continue;
                }
                NeSubDeviceRecord record = getSubDevRecord(did, subDid);
                if (record == null) {
                    Logger.warn(TAG, "filterMsg no found=" + js);
                    store.deleteConfigByKey2(CacheType.msg, ConfigStore.joinKey(did, subDid));
                    continue;
                }
                result.add(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Keeps a saved strategy entry only if strategyCache has (did, sid); otherwise it deletes the
     * row under joinKeyAlt(did, sid).
     */
    private List<String> filterStrategies(List<String> list) {
        List<String> result = new ArrayList<>();

        ConfigStore store = new ConfigStore(context);
        for (String js : list) {
            try {
                JSONObject jsonObject = new JSONObject(js);
                String sid = jsonObject.getString(JsonKey.sid.toString());
                String did = jsonObject.getString(JsonKey.did.toString());
                if (sid == null || did == null) {
                    Logger.warn(TAG, "filterStrategy no found=" + js);
                    store.deleteConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
                    continue;
                }

                StrategyRecord strategy = getStrategyRecord(did, sid);
                if (strategy == null) {
                    Logger.warn(TAG, "filterStrategy no found=" + js);
                    store.deleteConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
                    continue;
                }
                result.add(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unlike the other filters, this one checks IPC entries against DeviceDataManager's device
     * list rather than a cache kept in this class.
     */
    private List<String> filterIpcs(List<String> list) {
        List<String> result = new ArrayList<>();

        ConfigStore store = new ConfigStore(context);
        for (String js : list) {
            try {
                JSONObject jsonObject = new JSONObject(js);
                String subDid = jsonObject.getString(JsonKey.subdid.toString());
                String did = jsonObject.getString(JsonKey.did.toString());
                if (did == null || subDid == null) {
                    Logger.warn(TAG, "filterIpc no found=" + js);
                    store.deleteConfig(CacheType.ipc, ConfigStore.joinKeyBySuffix(did, subDid));
                    continue;
                }

                DeviceInfo2 deviceInfo = DeviceDataManager.getInstance(context).findDevice(did, subDid);
                if (deviceInfo == null) {
                    Logger.warn(TAG, "filterIpc no found=" + js);
                    store.deleteConfig(CacheType.ipc, ConfigStore.joinKeyBySuffix(did, subDid));
                    continue;
                }
                result.add(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reloads one type's saved entries from ConfigStore, filters them and stores the result. Not
     * logged in, or having no service, clears the lists of every type, not just this one. Types
     * without a case in the switch are stored unfiltered. The whole step runs under the
     * dataListCache lock, so getDataList never sees a half-built list.
     */
    private void refreshData(CacheType cache) {
        synchronized (dataListCache) {
            if (nexucService == null || !VhomeApplication.getInstance().isLoggedIn()) {
                dataListCache.clear();
                return;
            }
            ConfigStore store = new ConfigStore(context);
            List<String> list = store.getConfigs(cache);
            switch (cache) {
                case subdev:
                    list = filterSubDevs(list);
                    break;
                case strategy:
                    list = filterStrategies(list);
                    break;
                case ipc:
                    list = filterIpcs(list);
                    break;
                case msg:
                    list = filterMsgs(list);
                    break;
            }
            Logger.debug(TAG, "updateData size=" + list.size() + ",type=" + cache);
            dataListCache.put(cache, list);
        }
    }

    /**
     * Stores a new value and reports whether it differs from the cached one. For example, cached
     * "1" and new "1" returns false and writes nothing; new "0" returns true and replaces it. A
     * null value is never stored and returns false.
     */
    private boolean updateValue(String did, String subDid, String kid, String value) {
        if(value == null){
            return false;
        }
        String key = ConfigStore.joinThreeKeys(did, subDid, kid);
        boolean isChange;
        String oldValue = valueCache.get(key);
        if(oldValue == null || !StringUtils.equalsNullSafe(value, oldValue)){
            isChange = true;
        }else{
            return false;
        }
        Logger.debug(TAG, "updateValue did= " + did + ",subdid= " + subDid + ",kid= " + kid + ",value= " + value);
        synchronized (valueCache){
            valueCache.put(key, value);
        }
        return isChange;
    }

    /**
     * Loads the cover from path, or uses null when there is no path, and puts it in place of the
     * old bitmap, which is recycled first. A null path therefore clears the cover shown for that
     * IPC.
     */
    private void updateBitmap(String did, String subDid, String path) {
        String key = ConfigStore.joinKeyBySuffix(did, subDid);
        Logger.debug(TAG, "updateBmpCache:" + key + ",path=" + path);
        Bitmap bmp = null;
        if (path != null) {
            bmp = BitmapUtils.loadBitmap(path, 256 * 1024);
        }

        Bitmap old = bitmapCache.get(key);
        if(old != null && !old.isRecycled()){
            old.recycle();
        }
        bitmapCache.put(key, bmp);
    }

    /**
     * Returns null if either id is null, the did has no map, or the subDid is unknown.
     */
    public NeSubDeviceRecord getSubDevRecord(String did, String subDid) {
        synchronized (subDevCache){
            if (did != null && subDid != null) {
                Map<String, NeSubDeviceRecord> recordMap = subDevCache.get(did);
                if(recordMap == null){
                    return null;
                }
                return recordMap.get(subDid);
            }
        }

        return null;
    }

    /**
     * Returns the last value stored by updateValue for this exact key, or null; a kid of null
     * addresses a device-level value.
     */
    public String getValue(String did, String subDid, String kid) {
        synchronized (valueCache){
            String key = ConfigStore.joinThreeKeys(did, subDid, kid);
            return valueCache.get(key);
        }
    }


    /**
     * Returns a fresh copy, never null and empty for a type not yet loaded, so callers can iterate
     * while refreshData replaces the list.
     */
    public List<String> getDataList(final CacheType cache) {
        synchronized (dataListCache){
            List<String> value = new ArrayList<>();
            List<String> temp = dataListCache.get(cache);
            if(temp != null){
                value.addAll(temp);
            }
            return value;
        }
    }

    /**
     * Drops all cached state and allows initCache to run again, then sends a SIZE broadcast for
     * every type so each widget redraws from the now empty lists.
     */
    public void clearAll(){
        initialized = false;
        valueCache.clear();
        connStatusCache.clear();
        lastMsgLabel = null;
        dataListCache.clear();
        subDevCache.clear();
        strategyCache.clear();
        for (CacheType value : CacheType.values()) {
            notifyWidgetDataChanged(value);
        }
    }

    /**
     * A ready status and an accepted login both start the one-time load.
     */
    @Override
    public void onAlreadyLoggedIn() {
        initCache();
    }

    /**
     * Same one-time load as onAlreadyLoggedIn; whichever of the two arrives first does the work.
     */
    @Override
    public void onLoginAccepted() {
        initCache();
    }

    /**
     * For each saved IPC entry, asks the service for its cover path and caches the decoded bitmap;
     * it is skipped when there is no service. A malformed entry is logged and skipped.
     */
    private void loadIpcBitmaps() {
        List<String> ipcs = getDataList(CacheType.ipc);
        if (ipcs != null) {
            JSONObject jsonObject;
            String did;
            String subDid;
            List<String> list = new ArrayList<>();
            list.addAll(ipcs);
            for (String js : list) {
                if (js == null) {
                    continue;
                }
                try {
                    jsonObject = new JSONObject(js);
                    did = jsonObject.getString(JsonKey.did.toString());
                    subDid = jsonObject.getString(JsonKey.subdid.toString());
                    if (nexucService != null) {
                        String path = nexucService.getIpcCoverPath(did, subDid);
                        updateBitmap(did, subDid, path);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads sub-device records, then strategy records, and only then each type's list, because the
     * list filters delete saved entries that have no matching record. The msg step also builds
     * lastMsgLabel from the latest conversation while logged in. Every type gets a SIZE broadcast,
     * even when its list is empty.
     */
    private void initCache() {
        if(initialized){
            return;
        }
        initialized = true;
        NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(context);
        List<NeSubDeviceRecord> subDeviceRecords = neSubDeviceDao.getAll();
        for(NeSubDeviceRecord record: subDeviceRecords){
            putSubDevRecord(record);
        }

        StrategyDao strategyDao = new StrategyDao(context);
        List<StrategyRecord> strategyList = strategyDao.getAllStrategies();
        for(StrategyRecord record: strategyList){
            putStrategyRecord(record);
        }

        CacheType[] values = CacheType.values();
        for (CacheType cache : values) {
            refreshData(cache);
            if(cache == CacheType.ipc){
                loadIpcBitmaps();
            }else if(cache == CacheType.msg){
                if(VhomeApplication.getInstance().isLoggedIn()) {
                    ConversationDao dao = new ConversationDao(context);
                    Notification2 lastMsg2 = dao.getLastConversation();
                    if (lastMsg2 != null) {
                        lastMsgLabel = buildTimeLabel(lastMsg2.lastChatBody, lastMsg2.lastDate);
                    }
                }
            }
            notifyWidgetDataChanged(cache);
        }
    }

    /**
     * Caches the new value and sends a subdev VALUE broadcast only if this (did, subdid, kid) is
     * saved as a widget entry; whether the value actually changed does not decide the broadcast.
     */
    @Override
    public void onDataChanged(String hostId, String did, String subdid, String kid, String val) {
        Logger.debug(TAG, "onOptSubDevSuccess");
        ConfigStore store = new ConfigStore(context);
        boolean isChange = updateValue(did, subdid, kid, val);
        String key = store.getConfig(CacheType.subdev, ConfigStore.joinThreeKeys(did, subdid, kid));
        if (key != null) {
            Logger.debug(TAG, "onOptSubDevSuccess isChange");
            notifyWidgetValueChanged(CacheType.subdev);
        }
    }

    /**
     * A pinned strategy's permissions changed, so the strategy widget rereads its values; the list
     * itself is unchanged.
     */
    @Override
    public void onPermissionMapChanged(String hostId, String did, String sid, boolean isSuccess, Map<String, Boolean> map, int i) {
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
        if (key != null) {
            notifyWidgetValueChanged(CacheType.strategy);
        }
    }

    /**
     * Only a VALUE broadcast is sent: the strategy entry stays in the list, and its content is
     * read again by the widget.
     */
    @Override
    public void onStrategyChanged(String hostId, String did, String sid, StrategyInfoRecord strategy) {
        ConfigStore store = new ConfigStore(context);
        final String key = store.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
        if (key != null) {
            notifyWidgetValueChanged(CacheType.strategy);
        }
    }

    /**
     * Handles the full sub-device list for one did. It replaces that did's cached records and
     * updates the cached status and value per sub-key for sockets and lights, or with a null kid
     * when a device has no sub-keys. Sensors get only their value updated. Afterwards both the
     * subdev and msg lists are rebuilt, which deletes saved entries for sub-devices no longer in
     * the list.
     */
    @Override
    public void onSubDevices(String hostId, String did, List<NeSubDeviceRecord> subDevices) {
        Logger.debug(TAG, "onGetZigbeeListSuccess size=" + subDevices.size());
        boolean isSubDevChange = false;
        clearSubDevCache(did);
        ConfigStore store = new ConfigStore(context);
        for (NeSubDeviceRecord subDevice : subDevices) {
            // Stored before the null check; putSubDevRecord itself ignores a null record.
            putSubDevRecord(subDevice);
            if(subDevice == null){
                continue;
            }

            // Socket and light devices can have several switchable keys, each with its own kid;
            // their widget entries are keyed per kid.
            if(ConfigStore.isSocketOrLight(subDevice.getCode())){
                if (subDevice.getSubKeyList() != null && subDevice.getSubKeyList().size() > 0) {
                    for (SubKeyRecord subKey : subDevice.getSubKeyList()) {
                        if(subKey == null){
                            continue;
                        }
                        boolean isConnChange = updateConnStatus(did, subDevice.getSubDid(), subKey.getKid(), subDevice.getConnStatus());
                        boolean isChange = updateValue(did, subDevice.getSubDid(), subKey.getKid(), subKey.getVal());
                        if (!isSubDevChange && store.getConfig(CacheType.subdev, ConfigStore.joinThreeKeys(did, subDevice.getSubDid(), subKey.getKid())) != null && (isChange || isConnChange)) {
                            isSubDevChange = true;
                        }
                    }
                }else{
                    boolean isConnChange = updateConnStatus(did, subDevice.getSubDid(), null, subDevice.getConnStatus());
                    boolean isChange = updateValue(did, subDevice.getSubDid(), null, subDevice.getValue());
                    if (!isSubDevChange && store.getConfig(CacheType.subdev, ConfigStore.joinThreeKeys(did, subDevice.getSubDid(), null)) != null && (isChange || isConnChange)) {
                        isSubDevChange = true;
                    }
                }
            }else if(ConfigStore.isSensorDevice(subDevice.getCode())){
                boolean isChange = updateValue(did, subDevice.getSubDid(), null, subDevice.getValue());
                //sensor msg
                if (!isSubDevChange && store.getConfigByKey2(CacheType.msg, ConfigStore.joinKey(did, subDevice.getSubDid())) != null && isChange) {
                    //do nothing
                }
            }
        }

        // widgets are refreshed regardless of the change flags
        refreshData(CacheType.subdev);
        Logger.debug(TAG, "onGetZigbeeListSuccess isChange");
        notifyWidgetDataChanged(CacheType.subdev);
        refreshData(CacheType.msg);
        Logger.debug(TAG, "onGetZigbeeListSuccess isMsgChange");
        notifyWidgetDataChanged(CacheType.msg);
    }

    @Override
    public void onStrategyChangedWithTag(String hostId, String did, String sid, StrategyInfoRecord strategy, String tag) {

    }

    @Override
    public void onPermissionMapNamed(String hostId, String did, String sid, boolean isSuccess, Map<String, Boolean> map, int i, String tag) {

    }

    /**
     * A new status message replaces the label shown by the message widget; only values change, so
     * a VALUE broadcast is sent.
     */
    @Override
    public void onStatus(String label, long time) {
        lastMsgLabel = buildTimeLabel(label, time);
        notifyWidgetValueChanged(CacheType.msg);
    }

    @Override
    public void onLoginFailed(final String text) {

    }

    /**
     * Clears the lists and unregisters from all four dispatchers, after which no further events
     * update this cache.
     */
    @Override
    public void onComplete() {
        dataListCache.clear();
        SubDeviceDispatcher.getInstance().unregister(this);
        EventDispatcher3.getInstance().removeListener(this);
        EventDispatcher.getInstance().unregister(this);
        CallbackHub.getInstance().unregister(this);
    }

    @Override
    public void onDeviceEvent(String deviceId, String did, String reason) {

    }

    @Override
    public void onTextThirdE(String deviceId, String did, String reason) {

    }

    @Override
    public void onTextThirdD(String deviceId, String did, String reason) {

    }


    /**
     * If this IPC is saved as a widget entry, its cover is dropped and putData(ipc, key) deletes
     * the entry, which removes the IPC from the widget list.
     */
    @Override
    public void onTextThirdG(String responseMethod, String did, String subdid) {
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfig(CacheType.ipc, ConfigStore.joinKeyBySuffix(did, subdid));
        if (key != null) {
            removeBitmap(did, subdid);
            putData(CacheType.ipc, ConfigStore.joinKeyBySuffix(did, subdid));
        }
    }

    /**
     * A new cover path arrived; it is loaded and the IPC widget is told to redraw only when this
     * IPC is saved as a widget entry.
     */
    @Override
    public void onTextThirdF(String did, String subDid, String path) {
        Logger.debug(TAG, "onGetIPCFrontCoverSuccessful=" + path);
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfig(CacheType.ipc, ConfigStore.joinKeyBySuffix(did, subDid));
        if (key != null) {
            updateBitmap(did, subDid, path);
            notifyWidgetValueChanged(CacheType.ipc);
        }

    }

    @Override
    public void onDataChangedDetailed(String hostId, String did, String subId, String fieldCode, String fieldValue, String snapshot) {
    }

    /**
     * Only a list that did not come from the network triggers a rebuild of the IPC list and a SIZE
     * broadcast; a network result returns at once.
     */
    @Override
    public void onDeviceAdded(String messageId, String hostId, List<DeviceInfo2> list, boolean fromNetwork) {
        if(fromNetwork){
            return;
        }
        refreshData(CacheType.ipc);
        Logger.debug(TAG, "onGetIPCListSuccess isChange");
        notifyWidgetDataChanged(CacheType.ipc);
    }

    /**
     * Returns null when no status has been reported for this key since the last clearAll.
     */
    public Ne500Defines.DevConnStatus getConnStatus(String did, String subDid, String kid){
        synchronized (connStatusCache){
            String key = ConfigStore.joinThreeKeys(did, subDid, kid);
            return connStatusCache.get(key);
        }
    }

    /**
     * Returns null if either id is null or the strategy is not cached for that did.
     */
    public StrategyRecord getStrategyRecord(String did, String sid) {
        synchronized (strategyCache){
            if(did == null || sid == null){
                return null;
            }
            Map<String, StrategyRecord> recordMap = strategyCache.get(did);
            if(recordMap == null){
                return null;
            }
            return recordMap.get(sid);
        }

    }

    /**
     * May be null before the first status event or conversation load.
     */
    public String getLastMsgLabel() {
        return lastMsgLabel;
    }

    /**
     * When a report completes for a strategy saved as a widget entry, putData deletes that entry,
     * so it leaves the strategy list.
     */
    @Override
    public void onReportCompleted(String hostId, String did, String sid) {
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
        if (key != null) {
            putData(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
        }
    }

    @Override
    public void onReportReceived(String responseMethod, String did, String sid, String list) {

    }

    /**
     * Deletes the saved entry under key, rebuilds that type's list and sends a SIZE broadcast.
     */
    public void putData(CacheType cacheType, final String key) {
        new ConfigStore(context).deleteConfig(cacheType, key);
        refreshData(cacheType);
        notifyWidgetDataChanged(cacheType);
    }

    /**
     * Saves an entry keyed by three parts through saveConfigWithKey2, then rebuilds the list and
     * sends SIZE; filterSubDevs later checks such entries with the same three-part key.
     */
    public void putData(CacheType cacheType, final String key1, final String key2, final String key3) {
        new ConfigStore(context).saveConfigWithKey2(cacheType, key1, key2, key3);
        refreshData(cacheType);
        notifyWidgetDataChanged(cacheType);
    }

    /**
     * Saves a two-part entry, then rebuilds the list and sends SIZE so widgets pick up the added
     * item.
     */
    public void putData(CacheType cacheType, final String key1, final String key2) {
        new ConfigStore(context).saveConfig(cacheType, key1, key2);
        refreshData(cacheType);
        notifyWidgetDataChanged(cacheType);
    }

    /**
     * Replaces one did's strategy records with the new list. Rebuilding the strategy list then
     * deletes saved entries whose strategy is missing, and SIZE is sent either way.
     */
    @Override
    public void onStrategyBatchAdded(String responseMethod, String did, List<StrategyRecord> list) {
        clearStrategyCache(did);
        ConfigStore store = new ConfigStore(context);
        for(StrategyRecord record : list){
            putStrategyRecord(record);
            if(record == null || record.getStrategyId() == null){
                continue;
            }
            String key = store.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(record.getDid(), record.getStrategyId()));
            if (key != null) {
                //do nothing
            }
        }
        refreshData(CacheType.strategy);
        Logger.debug(TAG, "onGetStrategyListSuccess isChange");
        notifyWidgetDataChanged(CacheType.strategy);
    }

    /**
     * Only sends a SIZE broadcast per type; the lists are not reloaded from ConfigStore, so
     * widgets see whatever is cached now.
     */
    public void refreshAll() {
        CacheType[] values = CacheType.values();
        for (CacheType cache : values) {
            notifyWidgetDataChanged(cache);
        }
    }

    /**
     * VALUE intents tell a widget that item contents changed, so it should reread them through
     * getValue, getConnStatus or getLastMsgLabel. Types without a case send nothing.
     */
    public void notifyWidgetValueChanged(CacheType cacheType) {
        Logger.debug(TAG, "notifyAppWidgetValueChanged...." + cacheType);
        switch (cacheType) {
            case subdev:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_SUBDEVICE_VALUE"));
                break;
            case strategy:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_STRATEGY_VALUE"));
                break;
            case ipc:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_IPC_VALUE"));
                break;
            case msg:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_MSG_VALUE"));
                break;
        }
    }

    /**
     * SIZE intents tell a widget that the set of items changed, so it should refetch its list
     * through getDataList.
     */
    public void notifyWidgetDataChanged(CacheType cacheType) {
        Logger.debug(TAG, "notifyAppWidgetDataChanged...." + cacheType);
        switch (cacheType) {
            case subdev:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_SUBDEVICE_SIZE"));
                break;
            case strategy:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_STRATEGY_SIZE"));
                break;
            case ipc:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_IPC_SIZE"));
                break;
            case msg:
                context.sendBroadcast(new Intent("com.sn.vhome.appwidget.UPDATE_MSG_SIZE"));
                break;
        }
    }

    /**
     * Deletes by the two-part (did, subDid) key, then rebuilds the list and sends SIZE.
     */
    public void removeData(CacheType cacheType, String key) {
        new ConfigStore(context).deleteConfigByKey2(cacheType, key);
        refreshData(cacheType);
        notifyWidgetDataChanged(cacheType);
    }

    /**
     * Calls saveConfigByKey2 with the three key parts, then rebuilds that type's list and sends
     * SIZE.
     */
    public void removeData(CacheType cacheType, String key1, String key2, String key3) {
        new ConfigStore(context).saveConfigByKey2(cacheType, key1, key2, key3);
        refreshData(cacheType);
        notifyWidgetDataChanged(cacheType);
    }

    @Override
    public void onQuadValue(String responseMethod, String did, String subDid, String sn) {

    }

    /**
     * A sub-device saved as a subdev entry is removed from that list. Otherwise it is removed from
     * the msg list if saved there. Both lookups use the two-part key, so every per-kid entry of
     * the sub-device matches.
     */
    @Override
    public void onTripleValue(String responseMethod, String did, String subDid) {
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfigByKey2(CacheType.subdev, ConfigStore.joinKey(did, subDid));
        if (key != null) {
            removeData(CacheType.subdev, ConfigStore.joinKey(did, subDid));
        } else {
            key = store.getConfigByKey2(CacheType.msg, ConfigStore.joinKey(did, subDid));
            if (key != null) {
                removeData(CacheType.msg, ConfigStore.joinKey(did, subDid));
            }
        }
    }

    @Override
    public void onResultReady(String responseMethod, String did, String sid, String result, String back) {

    }

    /**
     * A strategy action failed; a pinned strategy's widget rereads its state so it does not keep
     * showing the outcome it expected.
     */
    @Override
    public void onResultFailed(String responseMethod, String did, String sid, String timeStamp) {
        ConfigStore store = new ConfigStore(context);
        String key = store.getConfig(CacheType.strategy, ConfigStore.joinKeyAlt(did, sid));
        if (key != null) {
            notifyWidgetValueChanged(CacheType.strategy);
        }
    }

    @Override
    public void onAddFailed(String responseMethod, String did, String payload, String subDid) {

    }

    @Override
    public void onStrategyBatchRemoved(String responseMethod, String did, String list) {

    }
}
