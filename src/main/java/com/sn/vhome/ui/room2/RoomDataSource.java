/*
 * ViewPager adapter over prebuilt room page views, one per RoomRecord, that also caches device and
 * strategy records for each protocol. When a page becomes primary, loadPage splits that room's
 * resources into a device list and an ordered strategy list held by a RoomPageHolder, and gives
 * the holder's grid adapters this object so cells can look up cached records. The caches are
 * filled by the put methods, which also mark their protocol as loaded, and are keyed by
 * TextHelper.joinKeyPair. Because getItemPosition answers POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDataSource extends PagerAdapter {
    private static final String LOG_TAG = RoomDataSource.class.getCanonicalName();
    /**
     * Passed to each page's grid adapters during loadPage, so a new listener reaches a page only
     * when that page is loaded again.
     */
    protected ResActionListener listener;
    private Context context;
    private boolean editable;
    /**
     * Compared in loadPage to switch device adapters into local mode; it changes only through
     * updateFilter.
     */
    private String filter;
    /**
     * The four protocol flags are only ever set to true in this class, by their put methods, and
     * isProtocolLoaded reports them.
     */
    private boolean ipcLoaded;
    private boolean irLoaded;
    private boolean ne433Loaded;
    /**
     * Pages and rooms are parallel lists: the page at index i shows the room at index i, while
     * getCount follows pages alone.
     */
    private List<View> pages;
    private List<RoomRecord> rooms;
    private boolean strategyLoaded;
    /**
     * Keyed by module type code and read by isChecked.
     */
    private Map<String, Boolean> deviceStates = new HashMap();
    /**
     * Each device cache maps joinKeyPair(did, code) to its record; the put methods merge without
     * clearing, so entries leave only through the remove methods.
     */
    private Map<String, NeSubDeviceRecord> zigbeeDevices = new HashMap();
    private Map<String, SensorDevice> ne433Devices = new HashMap();
    private Map<String, DeviceInfo2> ipcDevices = new HashMap();
    private Map<String, RemoteDevice> rcDevices = new HashMap();
    /**
     * Keyed by joinKeyPair(did, strategyId); RoomStrategyGridAdapter looks entries up with a
     * resource's did and subDid.
     */
    private Map<String, StrategyRecord> strategies = new HashMap();
    private boolean zigbeeLoaded;

    /**
     * The lists are stored by reference, so later changes the caller makes to them show through on
     * the next load.
     */
    public RoomDataSource(Context context, List<View> pages, List<RoomRecord> rooms) {
        this.context = context;
        this.pages = pages;
        this.rooms = rooms;
    }

    public void setListener(ResActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps both lists and triggers a full rebuild of every page.
     */
    public void updatePages(List<View> pages, List<RoomRecord> rooms) {
        this.pages = pages;
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * The container is cast to ViewPager, so this adapter works only when attached to one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
        // which is how setDeviceStates and updatePages refresh visible content.
        return POSITION_NONE;
    }

    public RoomRecord getRoom(int position) {
        // Yields null past the end of rooms, which loadPage treats as nothing to show.
        return position < this.rooms.size() ? this.rooms.get(position) : null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Each time a page becomes primary it is rebuilt from the room's current resource list, so
        // cache updates show on the next swipe or refresh.
        loadPage(position);
        super.setPrimaryItem(container, position, object);
    }

    public void loadPage(int position) {
        // Out-of-range positions and missing rooms are ignored.
        if (position >= 0 && position < getCount()) {
            RoomRecord room = getRoom(position);
            if (room != null) {
                List<ResRecord> resources;
                List<ResRecord> strategies = new ArrayList();
                View pageView = this.pages.get(position);
                // The holder is made once per page view and stored as its tag, so grids and
                // adapters are reused across reloads.
                RoomPageHolder pageHolder = (RoomPageHolder) pageView.getTag();
                if (pageHolder == null) {
                    pageHolder = new RoomPageHolder();
                    initPageViews(pageView, pageHolder);
                    pageView.setTag(pageHolder);
                }
                List<ResRecord> resources2 = room.getResList();
                List<ResRecord> commonResources = new ArrayList();
                List<ResRecord> timingResources = new ArrayList();
                // A null resource list is replaced by the empty commonResources list, which leaves
                // both sections hidden.
                if (resources2 != null) {
                    resources = resources2;
                } else {
                    resources = commonResources;
                }
                // Clearing first keeps repeated loads from duplicating entries in the holder's
                // lists.
                pageHolder.clearLists();
                // Strategies are ordered: one-click first, then timing/countdown, then the rest
                for (ResRecord res : resources) {
                    // Null entries are skipped.
                    if (res != null) {
                        if (Ne500Defines.ResType.strategy.getKey().equals(res.getType())) {
                            if (StrategyDisplayUtils.isOnclickType(res.getCode())) {
                                pageHolder.strategies.add(res);
                            } else if (StrategyDisplayUtils.isTimingOrCountDown(res.getCode())) {
                                timingResources.add(res);
                            } else {
                                strategies.add(res);
                            }
                        } else {
                            // Any resource whose type is not the strategy key counts as a device.
                            pageHolder.devices.add(res);
                        }
                    }
                }
                pageHolder.strategies.addAll(timingResources);
                pageHolder.strategies.addAll(strategies);
                // Visibility has to be computed after the lists are filled, since it depends on
                // whether each is empty.
                pageHolder.updateVisibility();
                // Adapters are configured before submitLists so the first bind after submission
                // already sees this data source, the ids, the modes and the listener.
                pageHolder.setPageAdapter(this);
                pageHolder.setFilter(room.getNid(), room.getDid());
                // Local mode is on only when the current filter equals the string form of the
                // available constant used here.
                pageHolder.deviceAdapter.setLocalMode(StringUtils.equalsNullSafe(org.jivesoftware.smack.c.q.available.toString(), this.filter));
                // Remote mode mirrors the flag set by setEditable.
                pageHolder.deviceAdapter.setRemoteMode(this.editable);
                pageHolder.setListener(this.listener);
                pageHolder.submitLists();
                // The background image comes from the resource of the room's background type.
                GlideImageLoader.load(this.context, room.getBackgroundType().getRes(), pageHolder.backgroundImage);
            }
        }
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Builds a page's views and adapters once; each adapter is constructed with the holder's own
     * list.
     */
    private void initPageViews(View page, RoomPageHolder holder) {
        holder.deviceTitle = page.findViewById(R.id.tag_strategy_device);
        holder.deviceGrid = (GridView) page.findViewById(R.id.gridView_device);
        holder.strategyGrid = (GridView) page.findViewById(R.id.gridView_strategy);
        holder.deviceAdapter = new RoomGridAdapter(this.context, holder.devices);
        holder.strategyAdapter = new RoomStrategyGridAdapter(this.context, holder.strategies);
        holder.deviceGrid.setAdapter(holder.deviceAdapter);
        holder.strategyGrid.setAdapter(holder.strategyAdapter);
        holder.strategyTitle = page.findViewById(R.id.tag_strategy);
        holder.backgroundImage = (ImageView) page.findViewById(R.id.bg_image);
    }

    /**
     * Replaces the whole state map, then rebuilds all pages.
     */
    public void setDeviceStates(Map<String, Boolean> states) {
        this.deviceStates.clear();
        this.deviceStates.putAll(states);
        notifyDataSetChanged();
    }

    public boolean isChecked(ModuleType type) {
        // A code with no entry counts as unchecked.
        Boolean check = this.deviceStates.get(type.getCode());
        return check != null && check.booleanValue();
    }

    /**
     * Returns true only when the filter actually changed; no refresh happens here, so the caller
     * must trigger one for the new filter to reach the pages.
     */
    public boolean updateFilter(String filter) {
        if (StringUtils.equalsNullSafe(filter, this.filter)) {
            return false;
        }
        this.filter = filter;
        return true;
    }

    /**
     * Same change-detection contract as updateFilter: true only on a real change, with no refresh.
     */
    public boolean setEditable(boolean editable) {
        if (editable == this.editable) {
            return false;
        }
        this.editable = editable;
        return true;
    }

    /**
     * Unlike the device put methods, the loaded flag comes from the caller, and the data is merged
     * into the existing map.
     */
    public void putStrategies(boolean loaded, Map<String, StrategyRecord> data) {
        Logger.debug(LOG_TAG, "putStrategyMap..");
        this.strategyLoaded = loaded;
        this.strategies.putAll(data);
    }

    public boolean isStrategyLoaded() {
        return this.strategyLoaded;
    }

    /**
     * Uses the same joinKeyPair(did, strategyId) key as getStrategy, so a removed strategy is
     * reported as missing on the next bind.
     */
    public void removeStrategy(String did, String strategyId) {
        this.strategies.remove(TextHelper.joinKeyPair(did, strategyId));
    }

    public StrategyRecord getStrategy(String did, String strategyId) {
        return this.strategies.get(TextHelper.joinKeyPair(did, strategyId));
    }

    // Returns 0 when no room matches
    public int findRoomIndex(String floorId, String roomId) {
        // The index counts every room passed, null ones included, so it stays aligned with the
        // pages; for rooms [null, A, B] a match on B gives 2. Room ids compare ignoring case,
        // floor ids exactly.
        int index = 0;
        boolean find = false;
        for (RoomRecord r : this.rooms) {
            if (r != null && StringUtils.equalsIgnoreCaseNullSafe(roomId, r.getRoomId()) && StringUtils.equalsNullSafe(floorId, r.getFloorId())) {
                find = true;
                break;
            }
            index++;
        }
        if (!find) {
            return 0;
        }
        return index;
    }

    /**
     * Zigbee counts as loaded even when the map is empty.
     */
    public void putZigbeeDevices(Map<String, NeSubDeviceRecord> data) {
        Logger.debug(LOG_TAG, "putZigbee..");
        this.zigbeeLoaded = true;
        this.zigbeeDevices.putAll(data);
    }

    public void removeZigbeeDevice(String did, String code) {
        this.zigbeeDevices.remove(TextHelper.joinKeyPair(did, code));
    }

    public NeSubDeviceRecord getZigbeeDevice(String did, String code) {
        return this.zigbeeDevices.get(TextHelper.joinKeyPair(did, code));
    }

    /**
     * 子设备上线：标记缓存的zigbee设备在线，缓存中没有则不处理
     */
    public void setDeviceOnline(String did, String subDid) {
        NeSubDeviceRecord r = getZigbeeDevice(did, subDid);
        if (r != null) {
            // The status is changed on the cached record itself, so it shows the next time a page
            // binds that device.
            r.setConnStatus(Ne500Defines.DevConnStatus.Online);
        }
    }

    /**
     * 子设备离线：标记缓存的zigbee设备离线，缓存中没有则不处理
     */
    public void setDeviceOffline(String did, String subDid) {
        NeSubDeviceRecord r = getZigbeeDevice(did, subDid);
        if (r != null) {
            r.setConnStatus(Ne500Defines.DevConnStatus.Offline);
        }
    }

    public boolean isProtocolLoaded(ModuleType type) {
        // Only the four cached protocols are tracked; any other module type reports not loaded.
        switch (type) {
            case ne433:
                return this.ne433Loaded;
            case ipc:
                return this.ipcLoaded;
            case ir_study:
                return this.irLoaded;
            case zigbee:
                return this.zigbeeLoaded;
            default:
                return false;
        }
    }

    public void putNe433Devices(Map<String, SensorDevice> data) {
        Logger.debug(LOG_TAG, "put433..");
        this.ne433Loaded = true;
        this.ne433Devices.putAll(data);
    }

    public void removeNe433Device(String did, String code) {
        this.ne433Devices.remove(TextHelper.joinKeyPair(did, code));
    }

    public SensorDevice getNe433Device(String did, String code) {
        return this.ne433Devices.get(TextHelper.joinKeyPair(did, code));
    }

    public void putIpcDevices(Map<String, DeviceInfo2> data) {
        Logger.debug(LOG_TAG, "putIpc..");
        this.ipcLoaded = true;
        this.ipcDevices.putAll(data);
    }

    public void removeIpcDevice(String did, String code) {
        this.ipcDevices.remove(TextHelper.joinKeyPair(did, code));
    }

    public DeviceInfo2 getIpcDevice(String did, String code) {
        return this.ipcDevices.get(TextHelper.joinKeyPair(did, code));
    }

    public void putRcDevices(Map<String, RemoteDevice> data) {
        Logger.debug(LOG_TAG, "putRc..");
        // Remote-control devices set the ir_study flag, matching the mapping in isProtocolLoaded.
        this.irLoaded = true;
        this.rcDevices.putAll(data);
    }

    public void removeRcDevice(String did, String code) {
        this.rcDevices.remove(TextHelper.joinKeyPair(did, code));
    }

    public RemoteDevice getRcDevice(String did, String code) {
        return this.rcDevices.get(TextHelper.joinKeyPair(did, code));
    }

    /**
     * Returns the live map, so changes the caller makes alter this cache directly.
     */
    public Map<String, StrategyRecord> getStrategies() {
        return this.strategies;
    }
}
