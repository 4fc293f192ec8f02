/*
 * Keeps in-memory caches of device records and stream sources, fills each one lazily from its
 * store, and writes changes to both the cache and the store. The keyed Device2 map comes from
 * RosterStore, the DeviceInfo2 list from DeviceDatabase, and the StreamSource map from
 * DeviceRecordStore. Each collection is locked on its own object while it is iterated or changed.
 * getInstance creates one shared instance, which registers with MessageDispatcher; onComplete
 * drops the Device2 map and DeviceInfo2 list so the next reader reloads them. Many public methods
 * first check loggedIn, which reload sets to true and logout sets to false.
 */
package com.sn.vhome.database;

import android.content.Context;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.UrlType;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceDataManager implements ActionCallback {

    private final static String TAG = DeviceDataManager.class.getCanonicalName();

    /**
     * The single shared instance; it keeps the Context from the first getInstance call that passed
     * a non-null one.
     */
    private static DeviceDataManager instance = null;
    private Context context = null;

    /**
     * DeviceInfo2 records read from DeviceDatabase; null until a reader first loads it, and set
     * back to null by onComplete.
     */
    private List<DeviceInfo2> devices = null;
    /**
     * Device2 records keyed by did upper-cased with the default locale, so lookups from any letter
     * case reach the same entry; rebuilt by loadDevicesFromDb.
     */
    private Map<String, Device2>  devicesByKey = null;
    /**
     * Cached notify flags keyed by did and mac concatenated, e.g. did "A1" and mac "B2" give the
     * key "A1B2"; it is created on first use.
     */
    private Map<String, Boolean> ipcNotifyMap = null;
    /**
     * StreamSource entries from DeviceRecordStore; saveNmaInfo and replaceNmaInfo key them by
     * title, and the other methods look them up by did.
     */
    private Map<String, StreamSource> nmaInfos = null;
    
    /**
     * Gates most reads and writes: while false, readers return null, -1 or an empty list, and
     * writers return without touching caches or stores.
     */
    private boolean loggedIn = false;

    private DeviceDataManager(Context context) {
        this.context = context;
        // Starts from the stored login flag, and is false when that preference was never written.
        this.loggedIn = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false);
        // Registering lets the dispatcher call onComplete on this instance, which clears the
        // device caches.
        MessageDispatcher.getInstance().register(this);
    }

    /**
     * Returns null for a null context and creates nothing; otherwise the first call builds the
     * instance, and later calls return it and ignore their context argument.
     */
    public static DeviceDataManager getInstance(Context context) {
        DeviceDataManager ret = null;
        if (context == null) {

        } else {
            if (instance == null) {
                instance = new DeviceDataManager(context);
            }
            ret = instance;
        }
        return ret;
    }
    
    /**
     * Fills each blank field (null or whitespace only) of the incoming device with the value from
     * the cached copy, and returns the same incoming object. For example, version "  " with a
     * cached version "2.1" becomes "2.1". If either argument is null, device is returned
     * unchanged.
     */
    private Device2 mergeMissingFields(Device2 db, Device2 device) {
        if ((db != null) && (device != null)) {
            if ((device.deviceName == null) || (device.deviceName.trim().length() <= 0)) {
                device.deviceName = db.deviceName;
            }
            if ((device.version == null) || (device.version.trim().length() <= 0)) {
                device.version = db.version;
            }
            if ((device.mode == null) || (device.mode.trim().length() <= 0)) {
                device.mode = db.mode;
            }
            if ((device.cap == null) || (device.cap.trim().length() <= 0)) {
                device.cap = db.cap;
            }
        }
        return device;
    }
    
    /**
     * Copies fields from newDevice onto deviceInfo in place, and only when both did and uid match
     * ignoring case. Nullable fields are copied only when they are non-null. type, enabled,
     * subDevice, upgradeResult and shareState are always overwritten. getDid() and getUid() on deviceInfo
     * must not be null, or the comparison throws.
     */
    private void copyDeviceInfo(DeviceInfo2 deviceInfo, DeviceInfo2 newDevice) {
        if (deviceInfo == null) {
            return;
        }
        if (newDevice == null) {
            return;
        }
        if (!deviceInfo.getDid().equalsIgnoreCase(newDevice.getDid())) {
            return;
        }
        if (!deviceInfo.getUid().equalsIgnoreCase(newDevice.getUid())) {
            return;
        }
        deviceInfo.setDeviceType(newDevice.getType());
        if (newDevice.getState() != null) {
            deviceInfo.setState(newDevice.getState());
        }
        if (newDevice.getMac() != null) {
            deviceInfo.setMac(newDevice.getMac());
        }
        if (newDevice.getName() != null) {
            deviceInfo.setName(newDevice.getName());
        }
        if (newDevice.getDeviceTypeName() != null) {
            deviceInfo.setDeviceTypeName(newDevice.getDeviceTypeName());
        }
        deviceInfo.setEnabled(newDevice.isEnabled());
        if (newDevice.getShareKey() != null) {
            deviceInfo.setShareKey(newDevice.getShareKey());
        }
        deviceInfo.setSubDevice(newDevice.isSubDevice());
        if (newDevice.getSoftwareVersion() != null){
            deviceInfo.setSoftwareVersion(newDevice.getSoftwareVersion());
        }
        
        if (newDevice.getHardwareVersion() != null) {
            deviceInfo.setHardwareVersion(newDevice.getHardwareVersion());
        }
        if (newDevice.getHasNewVersion() != null) {
            deviceInfo.setHasNewVersion(newDevice.getHasNewVersion());
        }
        if (newDevice.getNewVersion() != null) {
            deviceInfo.setNewVersion(newDevice.getNewVersion());
        }
        if (newDevice.getNewDescription() != null) {
            deviceInfo.setNewDescription(newDevice.getNewDescription());
        }
        if (newDevice.getIpAddress() != null) {
            deviceInfo.setIpAddress(newDevice.getIpAddress());
        }
        deviceInfo.setUpgradeResult(newDevice.isUpgradeResult());
        deviceInfo.setShareState(newDevice.getShareState());
        if (newDevice.getMap() != null) {
            deviceInfo.setMap(newDevice.getMap());
        }
        return;
    }

    /**
     * Fills blank fields of result from dbDevice, but copies only non-null values, and returns
     * result itself. If result is null, the dbDevice object is returned as is; if dbDevice is
     * null, result comes back untouched. saveDevice uses this to give a changed device the fields
     * it lacks from the cached copy.
     */
    private Device2 mergeDbFields(Device2 result, Device2 dbDevice) {
        if (dbDevice != null) {
            if (result == null) {
                result = dbDevice;
            } else {
                if ((result.deviceName == null) || (result.deviceName.trim().length() <= 0)) {
                    if (dbDevice.deviceName != null) {
                        result.deviceName = dbDevice.deviceName;
                    }
                }
                if ((result.label == null) || (result.label.trim().length() <= 0)) {
                    if (dbDevice.label != null) {
                        result.label = dbDevice.label;
                    }
                }
                if ((result.mode == null) || (result.mode.trim().length() <= 0)) {
                    if (dbDevice.mode != null) {
                        result.mode = dbDevice.mode;
                    }
                }
                if ((result.did == null) || (result.did.trim().length() <= 0)) {
                    if (dbDevice.did != null) {
                        result.did = dbDevice.did;
                    }
                }
                if ((result.location == null) || (result.location.trim().length() <= 0)) {
                    if (dbDevice.location != null) {
                        result.location = dbDevice.location;
                    }
                }
                // This runs after the deviceName check above, so it can only change deviceName if
                // that field is still blank there.
                if ((result.deviceName == null) || (result.deviceName.trim().length() <= 0)) {
                    if (dbDevice.deviceName != null) {
                        result.deviceName = dbDevice.deviceName;
                    }
                }
                if ((result.key == null) || (result.key.trim().length() <= 0)) {
                    if (dbDevice.key != null) {
                        result.key = dbDevice.key;
                    }
                }
                if ((result.uuid == null) || (result.uuid.trim().length() <= 0)) {
                    if (dbDevice.uuid != null) {
                        result.uuid = dbDevice.uuid;
                    }
                }
                if ((result.model == null) || (result.model.trim().length() <= 0)) {
                    if (dbDevice.model != null) {
                        result.model = dbDevice.model;
                    }
                }
                if ((result.version == null) || (result.version.trim().length() <= 0)) {
                    if (dbDevice.version != null) {
                        result.version = dbDevice.version;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list that holds the same DeviceInfo2 objects as the cache, so changing an
     * entry also changes the cached one. A blank did gives an empty list. A null deviceType
     * matches on did alone; 11 keeps the did's entries whose type passes isLocalOnlyTypeCode; any
     * other value needs an exact type match as well.
     */
    private List<DeviceInfo2> queryDevices(String did, Integer deviceType) {
        List<DeviceInfo2> results = null;
        if ((did == null) || ("".equals(did.trim()))) {
            results = new ArrayList<DeviceInfo2>();
        } else {
            // Loads the list here too, because replaceDevices and the lookups call this method
            // directly.
            if (devices == null) {
                DeviceDatabase devDb = new DeviceDatabase(context);
                devices = devDb.getAllDevices();
            }
            results = new ArrayList<DeviceInfo2>();
            synchronized (devices) {
            if (deviceType == null) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        results.add(deviceInfo);
                    }
                }
            } else {
                // Type 11 is not compared with the entry's type; instead, the capability check
                // decides which entries of the did belong.
                if (deviceType.intValue() == 11) {
                    for (DeviceInfo2 deviceInfo : devices) {
                        if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceInfo.getType())) {
                                results.add(deviceInfo);
                            }
                        }
                    }
                } else {
                    // These loops lock devices, like findDevice and the other readers.
                    // Callers inside replaceDevices already hold that lock.
                    for (DeviceInfo2 deviceInfo : devices) {
                        if (deviceType.intValue() == deviceInfo.getType()) {
                            if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                                results.add(deviceInfo);
                            }
                        }
                    }
                }
            }
            }
        }
        return results;
    }
   
    /**
     * Replaces the keyed map with a new one built from every stored contact whose status is 0 or
     * 1; all other statuses are left out of the cache. Two stored dids that differ only by case,
     * such as "a1" and "A1", share one key, and the later one wins. A null did is stored under the
     * null key, which HashMap allows.
     */
    private void loadDevicesFromDb() {
        devicesByKey = new HashMap<String, Device2>();
        
        RosterStore rosterStore = new RosterStore(context);
        ArrayList<Device2> fromDb = rosterStore.getContacts();
        Logger.debug(TAG, "request from db size: " + fromDb.size());
    
        for (Device2 device : fromDb) {
            if (device.status == 1 || device.status == 0) {
                if (device.did == null) {
                    devicesByKey.put(device.did, device);
                } else {
                    devicesByKey.put(device.did.toUpperCase(Locale.getDefault()), device);
                }
            }
        }
    }
    
    /**
     * 显示所有设备信息
     */
    public List<Device2> getAllDevices() {
        List<Device2> ret = null;
        if (!loggedIn) {
            ret = new ArrayList<Device2>();
        } else {
            // An empty map is treated like an unloaded one, so while the store has no usable
            // contacts every call reads it again.
            if (devicesByKey == null || devicesByKey.size() == 0) {
                loadDevicesFromDb();
            }
            
            // Copies the map values into a new list so that sorting does not touch the map and
            // callers can change the list.
            ret = new ArrayList<Device2>();
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    ret.add(devicesByKey.get(key));
                }
            }
            
            // The comparator gets this manager, presumably so it can look up data while comparing;
            // the result order depends on SortOrderComparator.
            Collections.sort(ret, new SortOrderComparator(this));        
        }
        
        return ret;
    }

    /**
     * Returns a sorted copy of the whole DeviceInfo2 list, and leaves the cached order as it was.
     * Unlike most list readers, it does not check loggedIn or take the devices lock while copying.
     */
    public List<DeviceInfo2> getSortedDevices() {
        if (devices == null) {
            DeviceDatabase devDb = new DeviceDatabase(context);
            devices = devDb.getAllDevices();
        }
        List<DeviceInfo2> sortedDevices = new ArrayList<DeviceInfo2>();
        sortedDevices.addAll(devices);
        Collections.sort(sortedDevices, new NameComparator(this));
        return sortedDevices;
    }

    /**
     * Sets isLocal to 0 on every cached Device2; this changes only memory, and does nothing if the
     * map was never loaded.
     */
    public void resetDeviceStates() {
        if (devicesByKey != null) {
            synchronized (devicesByKey) {
                Iterator<String> it = devicesByKey.keySet().iterator();
                while (it.hasNext()) {
                    devicesByKey.get(it.next()).isLocal = 0;
                }
            }
        }
    }

    /**
     * Adds or updates one device in the keyed cache and the roster store. A missing nid or did is
     * first filled from the other through the cached mappings. An unknown did is inserted as
     * given. A known did is replaced and stored only when compareRoster reports a difference, so
     * resending an identical device causes no write.
     */
    public void saveDevice(Device2 dev) {
        if (loggedIn && (dev != null)) {
            // If both nid and did are null, getDeviceAddress(null) returns null, did stays null,
            // and the check below skips storing.
            if (dev.nid == null) {
                dev.nid = getDeviceAddress(dev.did);
            } else if (dev.did == null) {
                dev.did = getDeviceUid(dev.nid);
            }
            
            if (devicesByKey == null) {
                loadDevicesFromDb();
            }
            
            if (dev.did != null) {
                synchronized (devicesByKey) {
                    String destUid = dev.did.toUpperCase(Locale.getDefault());
                    Device2 old = devicesByKey.get(destUid);
                    if (old != null) {
                       if (old.compareRoster(dev) != 0) {
                            devicesByKey.remove(destUid);
                            devicesByKey.put(destUid, dev);
                            
                            RosterStore rosterStore = new RosterStore(context);
                            // mergeDbFields fills blanks of dev from old and changes dev in place;
                            // dev is already the map entry, so the cache and the stored contact
                            // end up the same.
                            rosterStore.insertContact(mergeDbFields(dev, old));
                        }
                    } else {               
                        devicesByKey.put(destUid, dev);
                        RosterStore rosterStore = new RosterStore(context);
                        
                        rosterStore.insertContact(dev);
                    }
                }
            }
        }
    }
  
    /**
     * Returns the incoming devices that the cache does not hold yet and that pass the storage
     * filter (deviceType above 0, status 0 or 1, non-null did). It returns null when logged out or
     * devs is null. For example, with devs [A new, B cached and unchanged], the result is [A], A
     * joins the map, and saveAll receives [A].
     */
    public List<Device2> mergeDevices(List<Device2> devs) {
        List<Device2> invalids = null;
        
        if (!loggedIn || (devs == null)) {
            return invalids;
        }
        
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        
        synchronized (devicesByKey) {
            List<Device2> outdate = new ArrayList<Device2>();
            invalids = new ArrayList<Device2>();
            for (Device2 dev : devs) {
                // A null did looks up the null key, which matches only a stored contact that was
                // loaded with a null did.
                String destUid = (dev.did == null) ? null : dev.did.toUpperCase(Locale.getDefault());
                Device2 old = devicesByKey.get(destUid);
                if ((old == null) && (dev.deviceType > 0) && (dev.status != 9) && ((dev.status == 1) || (dev.status == 0)) && (dev.did != null)) {
                    invalids.add(dev);
                }
                // "Outdated" covers devices that are new as well as those that compareRoster finds
                // different from the cached copy.
                if ((old == null) || (old.compareRoster(dev) != 0)) {
                    outdate.add(dev);
                }
            }

            // With nothing new or changed, it returns before creating a store, so an unchanged
            // batch writes nothing.
            if (outdate.size() == 0) {
                return invalids;
            }
        
            for (Device2 dev : outdate) {
                if ((dev.deviceType > 0) && (dev.status != 9) && ((dev.status == 1) || (dev.status == 0)) && (dev.did != null)) {
                    String destUid = dev.did.toUpperCase(Locale.getDefault());
                    Device2 old = devicesByKey.get(destUid);
                    // old is null for a new device, and then dev is stored unchanged; otherwise
                    // its blank name, version, mode and cap are filled from the cached copy.
                    Device2 newDev = mergeMissingFields(old ,dev);
                    devicesByKey.put(destUid, newDev);
                }
            }
            RosterStore rosterStore = new RosterStore(context);
            // Every outdated device is written, including those the filter above kept out of the
            // cache.
            rosterStore.saveAll(outdate);
        }    
       
        return invalids;
    }
    
    /**
     * Adds a stream source under its title, or updates the existing entry in place with host,
     * path, token and cover. The existing entry keeps its ownerId and keeps its urlType unless the
     * source changed. Changes stay in memory until saveAllNmaInfo writes them.
     */
    public void saveNmaInfo(StreamSource nma) {
        if (loggedIn && (nma != null) && (nma.title != null)) {
            if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
                DeviceRecordStore recordStore = new DeviceRecordStore(context);
                nmaInfos = recordStore.loadAll();
            }
            synchronized (nmaInfos) {
                if (nmaInfos.containsKey(nma.title)) {
                    StreamSource old = nmaInfos.get(nma.title);                   
                    // The comparison runs before the fields are overwritten, so it sees the old
                    // values against the new ones; any difference sends the entry back to MSL_URL.
                    if (old.compareSource(nma) != 0) {
                        old.urlType = UrlType.MSL_URL;
                    }
                    
                    old.host = nma.host;
                    old.path = nma.path;
                    old.token = nma.token;
                    old.host = nma.host;
                    old.cover = nma.cover;
                } else {
                    nmaInfos.put(nma.title, nma);
                }
            }
        }
    }
    
    /**
     * Unlike saveNmaInfo, this swaps in the new object whole, so the old entry's urlType and
     * ownerId are dropped. The change is made in memory only.
     */
    public void replaceNmaInfo(StreamSource nma) {
        if (!loggedIn) {
            return;
        }
        if ((nma == null) || (nma.title == null)) {
            return;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            nmaInfos.remove(nma.title);
            nmaInfos.put(nma.title, nma);
        }
    }
    
    /**
     * Reloads only when the map is null, not when it is empty, so an empty map after logout stays
     * empty here.
     */
    public StreamSource getNmaInfo(String did) {
        StreamSource ret = null;
        if (!loggedIn) {
            return ret;
        }
        if (did == null) {
            return ret;
        }
        if (nmaInfos == null) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            if (nmaInfos.containsKey(did)) {
                ret = nmaInfos.get(did);
            }
        }
        return ret;
    }
    
    /**
     * With an empty cache, the record is deleted from the store before loading, so the reloaded
     * map no longer contains it. Otherwise the entry is removed from both the map and the store.
     */
    public void removeNmaInfo(String did) {
        if (!loggedIn) {
            return;
        }
        if (did == null) {
            return;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            recordStore.deleteRecord(did);
            nmaInfos = recordStore.loadAll();
        } else {
            synchronized (nmaInfos) {
                nmaInfos.remove(did);
                DeviceRecordStore recordStore = new DeviceRecordStore(context);
                recordStore.deleteRecord(did);
            }
        }
    }
    
    /**
     * Sets every cached entry to MSL_URL. If the cache was empty, it only loads the entries from
     * the store and leaves their urlType as read.
     */
    public void resetNmaUrls() {
        if (!loggedIn) {
            return;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        } else {
            synchronized (nmaInfos) {
                Logger.debug(TAG, "reset NMA Def PrePath.");
                for (String key :nmaInfos.keySet()) {
                    StreamSource cur = nmaInfos.get(key);
                    cur.urlType = UrlType.MSL_URL;
                }
            }
        }
    }
    
    /**
     * Changes urlType for entries whose host or path equals did, ignoring case; host is checked
     * first, so an entry matching both is handled only by the host branch. Host match: true gives
     * IDL_URL, false gives MSL_URL unless the entry is IML_URL. Path match: an IDL_URL entry is
     * skipped; true gives IML_URL, false gives MSL_URL. For example, host "x" at IML_URL with
     * updateNmaState("X", false) stays IML_URL.
     */
    public void updateNmaState(String did, boolean state) {
        if (!loggedIn) {
            return;
        }
        if (did == null) {
            return;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            for (String key : nmaInfos.keySet()) {
                StreamSource cur = nmaInfos.get(key);
                if (cur == null) {
                    continue;
                }
                if (cur.host != null && cur.host.equalsIgnoreCase(did)) {
                    if (state) {
                        cur.urlType = UrlType.IDL_URL;
                    } else if (cur.urlType != UrlType.IML_URL) {
                        cur.urlType = UrlType.MSL_URL;
                    }
                } else if (cur.path != null && cur.path.equalsIgnoreCase(did)) {
                    if (cur.urlType == UrlType.IDL_URL) {
                        continue;
                    }
                    if (state) {
                        cur.urlType = UrlType.IML_URL;
                    } else if (cur.urlType != UrlType.IDL_URL) {
                        cur.urlType = UrlType.MSL_URL;
                    }
                } 
            }
        }
    }

    /**
     * Sets urlType only on an entry already cached under did; an unknown did changes nothing, and
     * the value is kept in memory only.
     */
    public void setNmaUrlState(String did, UrlType state) {
        if ((did == null) || (state == null) || !loggedIn) {
            return;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            if (nmaInfos.containsKey(did)) {
                StreamSource cur = nmaInfos.get(did);
                cur.urlType = state;
            }
        }
    }
    /**
     * Needs a non-blank devId and mode. In the cache, only the first Device2 whose did matches
     * ignoring case gets the new mode, and also the version when it is not null; the store
     * receives version as passed, null included. With no cache, the store is written first so the
     * load that follows reads the new values.
     */
    public void updateDeviceSetting(String devId, String mode, String version, int remoteid) {
        if (!loggedIn) {
            return;
        }
        if ((devId == null) || ("".equals(devId.trim()))) {
            return;
        }
        if ((mode == null) || ("".equals(mode.trim()))) {
            return;
        }
     
        RosterStore rosterStore = new RosterStore(context);

        if (devicesByKey == null) {
            rosterStore.updateDeviceInfo(devId, mode, version, remoteid);
            loadDevicesFromDb();
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    Device2 cur = devicesByKey.get(key);
                    if (devId.equalsIgnoreCase(cur.did)) {
                        cur.mode = mode;
                        if (version != null) {
                            cur.version = version;
                        }
                        break;
                    }
                }
            }
            rosterStore.updateDeviceInfo(devId, mode, version, remoteid);
        }         
    }
    
    /**
     * Marks the session as logged in and rebuilds the keyed map from the roster store. The
     * DeviceInfo2 list is reloaded only if it had been loaded before, and the notify cache is
     * emptied. Stream sources are left as they are. The old collections are cleared before they
     * are replaced, so code still holding one sees it empty.
     */
    public void reload() {
        loggedIn = true;
        if (devicesByKey != null) {
            synchronized (devicesByKey) {
                devicesByKey.clear();
            }
        }
        loadDevicesFromDb();
        
        if (devices != null) {
            synchronized (devices) {
                devices.clear();
            }
            DeviceDatabase devDb = new DeviceDatabase(context);
            devices = devDb.getAllDevices();
        }
        if (ipcNotifyMap != null) {
            synchronized (ipcNotifyMap) {
                ipcNotifyMap.clear();
            }
        }
    }
    
    /**
     * Empties the caches but leaves them non-null, and does not touch the stores or ipcNotifyMap.
     * Readers that reload only on null therefore see empty caches until reload or onComplete.
     */
    public void logout() {
        loggedIn = false;
        if (devicesByKey != null) {
            synchronized (devicesByKey) {
                devicesByKey.clear();
            }
        }
        if (devices != null) {
            synchronized (devices) {
                devices.clear();
            }
        }
        if (nmaInfos != null) {
            synchronized (nmaInfos) {
                nmaInfos.clear();
            }
        }
    }

    /**
     * Clears each collection and then sets it to null, so any earlier reference sees it empty and
     * the next reader loads fresh data from the store.
     */
    @Override
    public void onComplete() {
        if (devices != null) {
            synchronized (devices) {
                devices.clear();
            }
            devices = null;
        }
        if (devicesByKey != null) {
            synchronized (devicesByKey) {
                devicesByKey.clear();
            }
            devicesByKey = null;
        }
    }
    
    /**
     * A non-blank id is preferred and resolved through getDeviceByKey; name is used only when id
     * is blank, and it is passed to the store's getContactByUid.
     */
    public Device2 getDeviceByIdOrName(String id, String name) {
        if (!loggedIn) {
            return null;
        }
        
        Device2 device = null;
        if ((id != null) && (id.trim().length() > 0)) {
            device = getDeviceByKey(id);
        } else if ((name != null) && (name.trim().length() > 0)) {
            RosterStore rosterStore = new RosterStore(context);
            device = rosterStore.getContactByUid(name);
        }
        return device;
    }

    /**
     * Finds the first cached device whose nid equals devAddr ignoring case, and falls back to the
     * store's getContactByUid. The map is loaded before the blank check, so even a blank devAddr
     * can trigger a load.
     */
    public Device2 findDeviceByAddress(String devAddr) {
        Device2 result = null;
        if (!loggedIn) {
            return null;
        }

        if (devicesByKey == null) {
            loadDevicesFromDb();
        }

        if ((devAddr == null) || ("".equals(devAddr.trim()))) {
            result = null;
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    if (devAddr.equalsIgnoreCase(devicesByKey.get(key).nid)) {
                        result = devicesByKey.get(key);
                        break;
                    }
                }
            }
            if (result == null) {
                RosterStore rosterStore = new RosterStore(context);
                result = rosterStore.getContactByUid(devAddr);
            }
        }

        return result;
    }
  
    /**
     * Maps an address to a did: first through a cached Device2 nid, ignoring case, then through
     * the DeviceInfo2 list, where an exact, case-sensitive subNid match returns that entry's uid.
     * The list scan does not take the devices lock.
     */
    public String getDeviceUid(String devAddr) {
        String result = null;
        if (!loggedIn) {
            return null;
        }

        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        
        if ((devAddr == null) || ("".equals(devAddr.trim()))) {
            result = null;
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    if (devAddr.equalsIgnoreCase(devicesByKey.get(key).nid)) {
                        result = devicesByKey.get(key).did;
                        break;
                    }
                }
            }
            if (result == null) {
                if (devices == null) {
                    DeviceDatabase devDb = new DeviceDatabase(context);
                    devices = devDb.getAllDevices();
                }
    
                for (DeviceInfo2 deviceInfo : devices) {
                    if (devAddr.equals(deviceInfo.getSubNid())) {
                        result = deviceInfo.getUid();
                        break;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * The reverse of getDeviceUid: a direct keyed lookup gives the Device2 nid; otherwise the
     * first DeviceInfo2 whose uid equals devUid exactly gives its subNid.
     */
    public String getDeviceAddress(String devUid) {
        String result = null;
        if (!loggedIn) {
            return null;
        }

        if ((devUid == null) || ("".equals(devUid.trim()))) {
            result = null;
        } else {
            if (devicesByKey == null) {
                loadDevicesFromDb();
            }
            synchronized (devicesByKey) {
                Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
                if (dev != null) {
                    result = dev.nid;
                }
            }
            if (result == null) {
                if (devices == null) {
                    DeviceDatabase devDb = new DeviceDatabase(context);
                    devices = devDb.getAllDevices();
                }
    
                for (DeviceInfo2 deviceInfo : devices) {
                    if (devUid.equals(deviceInfo.getUid())) {
                        result = deviceInfo.getSubNid();
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Returns the type of the first DeviceInfo2 whose subNid equals devName ignoring case, or -1
     * for a blank or unknown name; it does not check loggedIn.
     */
    public int getDeviceTypeByName(String devName) {
        int ret = -1;
        if ((devName == null) || ("".equals(devName.trim()))) {
            ret = -1;
        } else {
            if (devices == null) {
                DeviceDatabase devDb = new DeviceDatabase(context);
                devices = devDb.getAllDevices();
            }
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (devName.equalsIgnoreCase(deviceInfo.getSubNid())) {
                        ret = deviceInfo.getType();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Cache first, then the store's getContactByDid; a device found only in the store is not added
     * to the cache.
     */
    public Device2 getDeviceByKey(String uid) {
        if (!loggedIn) {
            return null;
        }
        if ((uid == null) || ("".equals(uid.trim()))) {
            return null;
        }
        
        Device2 result = null;
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            result = devicesByKey.get(uid.toUpperCase(Locale.getDefault()));
        }
        if (result == null) {
            RosterStore rosterStore = new RosterStore(context);
            result = rosterStore.getContactByDid(uid);
        }
                
        return result;
    }

    /**
     * Returns the removed device, or null if none was found. With no cache, the device is read
     * from the store before being deleted, and the map is then loaded without it. With a cache,
     * the map entry is removed and the store row is deleted even when the map held nothing.
     */
    public Device2 removeDevice(String devUid) {
        if (!loggedIn) {
            return null;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return null;
        }

        Device2 result = null;
        RosterStore rosterStore = new RosterStore(context);
        if (devicesByKey == null) {
            result = rosterStore.getContactByDid(devUid);
            rosterStore.deleteByDid(devUid);
            loadDevicesFromDb();
        } else {
            synchronized (devicesByKey) {
                result = devicesByKey.remove(devUid.toUpperCase(Locale.getDefault()));
            }
            rosterStore.deleteByDid(devUid);
        }
        return result;
    }
    
    /**
     * Returns false when did or mac is null. Otherwise the cached flag is returned; on a miss it
     * is read from DeviceDatabase and remembered, so later calls skip the database until reload
     * clears the cache.
     */
    public boolean isIpcNotifyEnabled(String did, String mac) {
        boolean result = false;
        if ((did == null) || (mac == null)) {
            
        } else {
            if (ipcNotifyMap == null) {
                ipcNotifyMap = new HashMap<String, Boolean>();
            }
            synchronized (ipcNotifyMap) {
                if (ipcNotifyMap.containsKey(did + mac)) {
                    Boolean tempResult = ipcNotifyMap.get(did + mac);
                    // A key present with a null value reads as false.
                    if (tempResult == null) {
                        tempResult = false;
                    }
                    result = tempResult.booleanValue();
                } else {
                    DeviceDatabase devDb = new DeviceDatabase(context);
                    result = devDb.isNotifyEnabled(did, mac);
                    ipcNotifyMap.put(did + mac, result);
                }
            }
            Logger.debug(TAG, "fetchIPCNotify : " + result);
        }
        return result;
    }

    /**
     * Updates the cache and the database together under the cache lock, so a reader never sees the
     * cache ahead of a half-finished write. It works whether or not loggedIn is set.
     */
    public void saveIpcNotify(String did, String mac, boolean isEnabled) {
        if ((did == null) || (mac == null)) {
            return;
        }
        if (ipcNotifyMap == null) {
            ipcNotifyMap = new HashMap<String, Boolean>();
        }
        Logger.debug(TAG, "updataIPCNotify : " + isEnabled);
        synchronized (ipcNotifyMap) {
            ipcNotifyMap.put(did + mac, isEnabled);
            DeviceDatabase devDb = new DeviceDatabase(context);
            devDb.setNotify(did, mac, isEnabled);
        }
    }

    /**
     * Returns the cached status, or 0 for a blank or uncached uid; it has no store fallback and no
     * loggedIn check.
     */
    public int getDeviceStatusCode(String uid) {
        int result = 0;
        
        if ((uid == null) || ("".equals(uid.trim()))) {
            return result;
        }
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(uid.toUpperCase(Locale.getDefault()));
            if (dev != null) {
               result = dev.status;
            }
        }
        return result;
    }

    /**
     * Returns the cached deviceName for uid. When the map is unloaded, the name is read from the
     * store's nickname instead, and the map is then loaded for later calls.
     */
    public String getDeviceExtra(String uid) {
        if (!loggedIn) {
            return null;
        }
        if ((uid == null) || ("".equals(uid.trim()))) {
            return null;
        }
        
        RosterStore rosterStore = new RosterStore(context);
        String result = null;
        if ((devicesByKey == null) && loggedIn) {
            result = rosterStore.getNickByDid(uid);
            loadDevicesFromDb();
        } else {
            synchronized (devicesByKey) {
                Device2 dev = devicesByKey.get(uid.toUpperCase(Locale.getDefault()));
                if (dev != null) {
                    result = dev.deviceName;
                }
            }
        }
        return result;
    }

    /**
     * Matches deviceUid against each cached nid, not the did key, and falls back to the store's
     * getContactByUid; -1 is returned when logged out or the argument is blank.
     */
    public int getDeviceType(String deviceUid) {
        if (!loggedIn) {
            return -1;
        }
        int result = -1;
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        if ((deviceUid == null) || ("".equals(deviceUid.trim()))) {
            result = -1;
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    if (deviceUid.equalsIgnoreCase(devicesByKey.get(key).nid)) {
                        result = devicesByKey.get(key).deviceType;
                        break;
                    }
                }
            }
            if (result == -1) {
                RosterStore rosterStore = new RosterStore(context);
                Device2 item = rosterStore.getContactByUid(deviceUid);
                result = item.deviceType;
            }
        }

        return result;
    }

    /**
     * Cached deviceName first, then the store's nickname for the did; null if neither has one.
     */
    public String getDeviceName(String devUid) {
        if (!loggedIn) {
            return null;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return null;
        }
        
        String result = null;
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if (dev != null) {
                result = dev.deviceName;
            }
        }
        if (result == null) {
            RosterStore rosterStore = new RosterStore(context);
            result = rosterStore.getNickByDid(devUid);
        }
        return result;
    }
    
    /**
     * The fallback reads the stored token from the roster store when no token is cached.
     */
    public String getDeviceConfig(String devUid) {
        if (!loggedIn) {
            return null;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return null;
        }
      
        String result = null;
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        // Returns the cached cap field; the lookup is by did upper-cased, like the other keyed
        // reads.
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if (dev != null) {
                result = dev.cap;
            }
        }
        if (result == null) {
            RosterStore rosterStore = new RosterStore(context);
            Device2 stored = rosterStore.getContactByDid(devUid);
            if (stored != null) {
                result = stored.cap;
            }
        }
        return result;
    }    
    
    /**
     * Renames a cached device and stores the new nickname only when it differs; an uncached devUid
     * changes nothing. It returns null in every case.
     */
    public Device2 updateDeviceTag(String devUid, String tag) {
        if (!loggedIn) {
            return null;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return null;
        }
        if ((tag == null) || ("".equals(tag.trim()))) {
            return null;
        }

        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if ((dev != null) && !tag.equals(dev.deviceName)) {
                dev.deviceName = tag;
                RosterStore rosterStore = new RosterStore(context);
                rosterStore.updateNickByDid(devUid, tag);
            }
        }
        return null;
    }
    
    /**
     * The same rename as updateDeviceTag, but without the loggedIn check and with no result.
     */
    public void updateDeviceName(String devUid, String name) {
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return;
        }
        if ((name == null) || ("".equals(name.trim()))) {
            return;
        }
        
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if ((dev != null) && !name.equals(dev.deviceName)) {
                dev.deviceName = name;
                RosterStore rosterStore = new RosterStore(context);
                rosterStore.updateNickByDid(devUid, name);
            }
        }
    }
    
    /**
     * Writes cap to the cache and the store only when devUid has a cached entry; an uncached
     * devUid is not written to the store.
     */
    public void updateDeviceToken(String devUid, String token) {
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return;
        }
        if ((token == null) || ("".equals(token.trim()))) {
            return;
        }
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if ((dev != null) && !token.equals(dev.deviceName)) {
                dev.cap = token;
                RosterStore rosterStore = new RosterStore(context);
                rosterStore.saveCap(devUid, token);
            }
        }
    }

    /**
     * Updates the cached version if present, but writes the store even when devUid is not cached,
     * unlike the rename methods.
     */
    public void updateDeviceVersion(String devUid, String version) {
        if (!loggedIn) {
            return;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return;
        }
        if ((version == null) || ("".equals(version.trim()))) {
            return;
        }
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            Device2 dev = devicesByKey.get(devUid.toUpperCase(Locale.getDefault()));
            if (dev != null) {
                dev.version = version;
            }
            RosterStore rosterStore = new RosterStore(context);
            rosterStore.saveVersion(devUid, version);
        }
    }
    
    /**
     * Matches devUid against each device's address. result is assigned only on a match, so if
     * nothing matches the store fallback below is used.
     */
    public Device2 updateDeviceAlias(String devUid, String alias) {
        if (!loggedIn) {
            return null;
        }
        if ((devUid == null) || ("".equals(devUid.trim()))) {
            return null;
        }
        if ((alias == null) || ("".equals(alias.trim()))) {
            return null;
        }

        Device2 result = null;
        RosterStore rosterStore = new RosterStore(context);
        // With no cache, the store is written first so that the following load picks up the alias.
        if (devicesByKey == null) {
            rosterStore.updateNickByUid(devUid, alias);
            loadDevicesFromDb();
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    Device2 cur = devicesByKey.get(key);
                    if (devUid.equalsIgnoreCase(cur.nid)) {
                        cur.deviceName = alias;
                        result = cur;
                        break;
                    }
                }
            }
            rosterStore.updateNickByUid(devUid, alias);
        }
        if (result == null) {
            result = rosterStore.getContactByUid(devUid);
        }               
        return result;
    }
    
    public void updateExtIp(String did, String extIp) {
        if (!loggedIn) {
            return;
        }
        if (did == null) {
            return;
        }
        
        Logger.debug(TAG, "did : " + did + "   ExtIP : " + ((extIp == null) ? "NULL" : extIp));
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            if (nmaInfos.containsKey(did)) {
                StreamSource nmaInfo = nmaInfos.get(did);
                if ((nmaInfo.ownerId != null) && !"".equals(nmaInfo.ownerId.trim())
                        && (extIp != null) && !"".equals(extIp.trim())) {
                    if (!extIp.equalsIgnoreCase(nmaInfo.ownerId)) {
                        nmaInfo.urlType = UrlType.MSL_URL;
                    } else {
                        Logger.debug(TAG, "ExtIp no change. did : " + did);
                    }
                } else {
                    nmaInfo.urlType = UrlType.MSL_URL;
                }
                nmaInfo.ownerId = extIp;
            }
        }
    }
    
    /**
     * Returns the version field of the first cached Device2 whose did matches ignoring case, then
     * falls back to the store's getVersionByDid.
     */
    public String getDeviceExtIp(String did) {
        if (!loggedIn) {
            return null;
        }
        if ((did == null) || ("".equals(did.trim()))) {
            return null;
        }
       
        String result = null;
        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        synchronized (devicesByKey) {
            for (String key : devicesByKey.keySet()) {
                Device2 dev = devicesByKey.get(key);
                if (dev != null) {
                    if (did.equalsIgnoreCase(dev.did)) {
                        result = dev.version;
                        break;
                    }
                }
            }
        }
        if (result == null) {
            RosterStore rosterStore = new RosterStore(context);
            result = rosterStore.getVersionByDid(did);
        }
        return result;
    }    

    /**
     * Loads stream sources only if the cache is null or empty: loadAll when isIpChanged is true,
     * loadAllFull otherwise. A filled cache is left unchanged in both cases.
     */
    public void initNmaInfo(boolean isIpChanged) {
        if (!loggedIn) {
            return;
        }
        Logger.debug(TAG, "initNMAInfo isIpChange : " + isIpChanged);
        if (isIpChanged) {
            if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
                DeviceRecordStore recordStore = new DeviceRecordStore(context);
                nmaInfos = recordStore.loadAll();
                Logger.debug(TAG, "initNMAInfo fetchDef");
            }
        } else {
            if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
                DeviceRecordStore recordStore = new DeviceRecordStore(context);
                nmaInfos = recordStore.loadAllFull();
                Logger.debug(TAG, "initNMAInfo fetch");
            }
        }
    }
    
    /**
     * Writes every cached stream source back through saveRecord; the methods above change entries
     * only in memory, so this is how their changes reach the store.
     */
    public void saveAllNmaInfo() {
        if (!loggedIn) {
            return;
        }
        if (nmaInfos == null) {
            return;
        }
        synchronized (nmaInfos) {
            Iterator<String> it = nmaInfos.keySet().iterator();
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            while (it.hasNext()) {
                recordStore.saveRecord(nmaInfos.get(it.next()));
            }
        }
    }

    /**
     * Returns the cached entry's token, or null; it has no loggedIn check.
     */
    public String getNmaPrePath(String did) {
        String ret = null;
        if (did == null) {
            return ret;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            if (nmaInfos.containsKey(did)) {
                ret = nmaInfos.get(did).token;
            }
        }
        return ret;
    }
    
    /**
     * Returns the cached entry's host, or null; it has no loggedIn check.
     */
    public String getNmaPath(String did) {
        String ret = null;
        if (did == null) {
            return ret;
        }
        if ((nmaInfos == null) || (nmaInfos.size() == 0)) {
            DeviceRecordStore recordStore = new DeviceRecordStore(context);
            nmaInfos = recordStore.loadAll();
        }
        synchronized (nmaInfos) {
            if (nmaInfos.containsKey(did)) {
                ret = nmaInfos.get(did).host;
            }
        }
        return ret;
    }

    /**
     * Like getDeviceType, but matches the did rather than the nid, and falls back to the store's
     * getContactByDid.
     */
    public int getDeviceTypeByUid(String deviceUid) {
        int result = -1;
        if (!loggedIn) {
            return result;
        }

        if (devicesByKey == null) {
            loadDevicesFromDb();
        }
        
        if ((deviceUid == null) || ("".equals(deviceUid.trim()))) {
            result = -1;
        } else {
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    if (deviceUid.equalsIgnoreCase(devicesByKey.get(key).did)) {
                        result = devicesByKey.get(key).deviceType;
                        break;
                    }
                }
            }
            if (result == -1) {
                RosterStore rosterStore = new RosterStore(context);
                Device2 item = rosterStore.getContactByDid(deviceUid);
                result = item.deviceType;
            }
        }

        return result;
    }
    
    /**
     * A null type returns getAllDevices, which is sorted and respects loggedIn. A specific type
     * returns an unsorted list built without checking loggedIn.
     */
    public List<Device2> getDevicesByType(Integer deviceType) {
        if (deviceType == null) {
            return this.getAllDevices(); 
        } else {
            if (devicesByKey == null || devicesByKey.size() == 0) {
                loadDevicesFromDb();
            }
            
            List<Device2> ret = new ArrayList<Device2>();
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    Device2 device = devicesByKey.get(key);
                    if (device.deviceType == deviceType.intValue()) {
                        ret.add(device);
                    }
                }
            }
            return ret;
        }
    }
    
    /**
     * A null or empty list means no filter and returns getAllDevices; otherwise it keeps devices
     * whose type is any listed value, unsorted.
     */
    public List<Device2> getDevicesByTypes(List<Integer> deviceTypes) {
        List<Device2> ret = null;
        
        if ((deviceTypes == null) || (deviceTypes.size() == 0)) {
            ret = this.getAllDevices();
        } else  {
            if (devicesByKey == null || devicesByKey.size() == 0) {
                loadDevicesFromDb();
            }
            
            ret = new ArrayList<Device2>();
            synchronized (devicesByKey) {
                for (String key : devicesByKey.keySet()) {
                    Device2 device = devicesByKey.get(key);
                    // device.deviceType is boxed to an Integer, so contains() compares values through
                    // equals.
                    if (deviceTypes.contains(device.deviceType)) {
                        ret.add(device);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Always queries with type 11, so only the did's entries that pass isLocalOnlyTypeCode come
     * back; it does not check loggedIn.
     */
    public List<DeviceInfo2> getDevicesOfKind(String did) {
        if (devices == null) {
            DeviceDatabase devDb = new DeviceDatabase(context);
            devices = devDb.getAllDevices();
        }
        return queryDevices(did, Integer.valueOf(11));
    }

    /**
     * Returns an empty list when logged out; otherwise it gives the same filtering as
     * queryDevices.
     */
    public List<DeviceInfo2> getDevicesFiltered(String did, Integer deviceType) {
        List<DeviceInfo2> results = null;
        if (!loggedIn) {
            results = new ArrayList<DeviceInfo2>();
        } else {
            if (devices == null) {
                DeviceDatabase devDb = new DeviceDatabase(context);
                devices = devDb.getAllDevices();
            }
            results = queryDevices(did, deviceType);
        }
        return results;
    }

    /**
     * Matches did and devId against each entry's did and uid, ignoring case, then falls back to a
     * database lookup; a device found only in the database is not added to the list.
     */
    public DeviceInfo2 findDevice(String did, String devId) {
        DeviceInfo2 result = null;
        if ((did == null) || ("".equals(did.trim()))) {
            result = null;
        } else if ((devId == null) || ("".equals(devId.trim()))) {
            result = null;
        } else {
            DeviceDatabase devDb = new DeviceDatabase(context);
            if (devices == null) {
                devices = devDb.getAllDevices();
            }
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        if (devId.equalsIgnoreCase(deviceInfo.getUid())) {
                            result = deviceInfo;
                            break;
                        }
                    }
                }
            }
            if (result == null) {
                result = devDb.getDevice(did, devId);
            }
        }
        return result;
    }

    /**
     * The parameter devices shadows the field, which is reached as this.devices. An empty or null
     * list deletes the did's entries; a non-empty list replaces the did's matching entries only
     * when they differ. queryDevices is called while this.devices is locked, which works because
     * Java monitors are reentrant.
     */
    public void replaceDevices(String did, List<DeviceInfo2> devices, Integer deviceType) {
        if ((did == null) || ("".equals(did))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (this.devices == null) {
            this.devices = devDb.getAllDevices();
        }
        synchronized (this.devices) {
            if ((devices == null) || (devices.size() == 0)) {
                int i = 0;
                Iterator<DeviceInfo2> it = this.devices.iterator();
                while (it.hasNext()) {
                    DeviceInfo2 deviceInfo = it.next();
                    if (deviceInfo.getDid() == null) {
                        continue;
                    }
                    // deviceType must not be null here. For type 7, only entries of type 7 are
                    // removed; any other type removes every entry of the did, whatever its own
                    // type.
                    if (deviceType.intValue() != 7 
                            || deviceType.intValue() == deviceInfo.getType()) {
                        if (deviceInfo.getDid().equalsIgnoreCase(did)) {
                            it.remove();
                            i++;
                        }
                    }
                }
                // The store is changed only if the cache actually held something to remove.
                if (i != 0) {
                    devDb.deleteDevicesByType(did, deviceType);
                }
            } else {
                List<DeviceInfo2> tempDevices = queryDevices(did, deviceType);
                // With equal sizes, each incoming device must find an entry with compareWith equal
                // to 0; i stops at the first one without a match. Example: two cached and two
                // incoming, with the second unmatched, leave i at 1, which is not 2, so the set is
                // replaced.
                if (tempDevices.size() == devices.size()) {
                    int i = 0;
                    int j = 0;
                    do {
                        if (i >= devices.size()) {
                            break;
                        }
                        j = 0;
                        for (; j < tempDevices.size(); j++) {
                            if (tempDevices.get(j).compareWith(devices.get(i)) == 0) {
                                break;
                            }
                        }
                        if (j == tempDevices.size()) {
                            break;
                        }
                        i++;
                    } while (true);
                    if (i != devices.size()) {
                        // The old subset is removed before the new one is added, and the store
                        // rows are deleted before the new ones are saved, so neither keeps
                        // duplicates.
                        this.devices.removeAll(tempDevices);
                        this.devices.addAll(devices);
                        devDb.deleteDevicesByType(did, deviceType);
                        devDb.saveDevices(did, devices);
                    }
                } else {
                    this.devices.removeAll(tempDevices);
                    this.devices.addAll(devices);
                    devDb.deleteDevicesByType(did, deviceType);
                    devDb.saveDevices(did, devices);
                }
            }
        }
    }

    /**
     * Removes every cached entry whose did equals devName ignoring case, and deletes the matching
     * store rows. With no cache, it deletes first and then loads, so the loaded list already
     * excludes them.
     */
    public void removeDevicesByName(String devName) {
        if ((devName == null) || ("".equals(devName.trim()))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices == null) {
            devDb.deleteDevice(devName);
            devices = devDb.getAllDevices();
        } else {
            synchronized (devices) {
                Iterator<DeviceInfo2> it = devices.iterator();
                while (it.hasNext()) {
                    DeviceInfo2 deviceInfo = it.next();
                    if (deviceInfo.getDid() != null) {
                        if (deviceInfo.getDid().equalsIgnoreCase(devName)) {
                            it.remove();
                        }
                    }
                }
            }
            devDb.deleteDevice(devName);
        }
    }

    /**
     * Like removeDevicesByName, but matches on uid and calls deleteSubDevices; with a cache, the
     * store is written while the list is still locked.
     */
    public void removeDevicesByRoom(String devGroup) {
        if ((devGroup == null) || ("".equals(devGroup.trim()))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices == null) {
            devDb.deleteSubDevices(devGroup);
            devices = devDb.getAllDevices();
        } else {
            synchronized (devices) {
                Iterator<DeviceInfo2> it = devices.iterator();
                while (it.hasNext()) {
                    DeviceInfo2 deviceInfo = it.next();
                    if (deviceInfo.getUid() != null) {
                        if (deviceInfo.getUid().equalsIgnoreCase(devGroup)) {
                            it.remove();
                        }
                    }
                }
                devDb.deleteSubDevices(devGroup);
            }
        }
    }

    /**
     * Copies the new fields onto the first cached entry whose did and uid match, then writes the
     * database. If the cache holds no such entry, the database is not updated. With no cache, the
     * database is written and then loaded.
     */
    public void updateDevice(String did, String devAddr, DeviceInfo2 device) {
        if ((did == null) || ("".equals(did.trim()))) {
            return;
        }
        if ((devAddr == null) || ("".equals(devAddr.trim()))) {
            return;
        }
        if (device == null) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices != null) {
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        if (devAddr.equalsIgnoreCase(deviceInfo.getUid())) {
                            copyDeviceInfo(deviceInfo, device);
                            devDb.updateDevice(did, devAddr, device);
                            break;
                        }
                    }
                }
            }
        } else {
            devDb.updateDevice(did, devAddr, device);
            devices = devDb.getAllDevices();
        }
    }

    /**
     * Sets the name of the entry matched by did and uid when the name differs, and writes it to
     * the store. The loop stops only after a change, so a matching entry that already has this
     * name lets the scan go on.
     */
    public void updateDeviceValue(String did, String devAddr, String pmValue) {
        if ((did == null) || ("".equals(did.trim()))) {
            return;
        }
        if ((devAddr == null) || ("".equals(devAddr.trim()))) {
            return;
        }
        if ((pmValue == null) || ("".equals(pmValue.trim()))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices != null) {
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        if (devAddr.equalsIgnoreCase(deviceInfo.getUid())) {
                            if (!pmValue.equals(deviceInfo.getName())) {
                                deviceInfo.setName(pmValue);
                                devDb.updateSubDeviceName(did, devAddr, pmValue);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            devDb.updateSubDeviceName(did, devAddr, pmValue);
            devices = devDb.getAllDevices();
        }
    }

    /**
     * Same as updateDeviceValue, but the entry is matched by its mac rather than its uid, and it
     * is saved through updateDeviceNameByMac.
     */
    public void updateDeviceItem(String did, String devAddr, String name) {
        if ((did == null) || ("".equals(did.trim()))) {
            return;
        }
        if ((devAddr == null) || ("".equals(devAddr.trim()))) {
            return;
        }
        if ((name == null) || ("".equals(name.trim()))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices != null) {
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        if (devAddr.equalsIgnoreCase(deviceInfo.getMac())) {
                            if (!name.equals(deviceInfo.getName())) {
                                deviceInfo.setName(name);
                                devDb.updateDeviceNameByMac(did, devAddr, name);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            devDb.updateDeviceNameByMac(did, devAddr, name);
            devices = devDb.getAllDevices();
        }
    }

    /**
     * Sets the software version on every cached entry whose uid equals did ignoring case, with no
     * early exit. Each change writes the store, and an unchanged value writes nothing.
     */
    public void updateDeviceAddress(String did, String dsp) {
        if ((did == null) || ("".equals(did.trim()))) {
            return;
        }
        if ((dsp == null) || ("".equals(dsp.trim()))) {
            return;
        }
        DeviceDatabase devDb = new DeviceDatabase(context);
        if (devices == null) {
            devDb.updateSoftwareVersion(did, dsp);
            devices = devDb.getAllDevices();
        } else {
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getUid())) {
                        if (!dsp.equals(deviceInfo.getSoftwareVersion())) {
                            deviceInfo.setSoftwareVersion(dsp);
                            devDb.updateSoftwareVersion(did, dsp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the did's entries whose type passes isDefaultTypeCode or isInCameraRange; a blank did
     * gives 0, and loggedIn is not checked.
     */
    public int countOnlineDevices(String did) {
        int ret = 0;
        if ((did == null) || ("".equals(did.trim()))) {
            ret = 0;
        } else {
            if (devices == null) {
                DeviceDatabase devDb = new DeviceDatabase(context);
                devices = devDb.getAllDevices();
            }
            synchronized (devices) {
                for (DeviceInfo2 deviceInfo : devices) {
                    if (did.equalsIgnoreCase(deviceInfo.getDid())) {
                        if (DeviceCapabilityUtils.isDefaultTypeCode(deviceInfo.getType())
                                || DeviceCapabilityUtils.isInCameraRange(deviceInfo.getType())) {
                            ret++;
                        }
                    }
                }
            }
        }
        return ret;
    }
}
