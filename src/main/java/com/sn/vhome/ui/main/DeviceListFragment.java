/*
 * Shows the user's devices in a list and keeps it current from many service callbacks. Each
 * callback that reacts packs its data into a Message with a numeric what code, a Bundle of ids and
 * an obj, then posts it to handler, so list and view updates pass through one queue. There are two
 * device sources: Device2 records from onGroupAdded and DeviceKey entries from onItemsLoaded. Each
 * is cached, and whichever arrives is merged in mergeDevices with the other's latest copy, which
 * posts capability maps, the merged list, connected dids and leftover gateways. A java.util.Timer
 * per listed device runs a DeviceCheckTask only between onResume and onStop, and a two-minute
 * delayed message drives reconnects from the offline panel; initListeners and release register and
 * unregister the fragment with eight dispatchers.
 */
package com.sn.vhome.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.ConfigStore2;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmCallback2;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceDataCallback;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceGroupCallback;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.DeviceSingleCallback;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.LevelListener;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.NodeCallback;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.SceneCallback2;
import com.sn.vhome.service.callback.StatusCallback2;
import com.sn.vhome.service.callback.SubDevListener;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.service.callback.TextEventListener;
import com.sn.vhome.service.callback.TimerCallback;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.gateway.GWObtainAuth;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备列表
 *
 */
public class DeviceListFragment extends TitleBarFragment implements View.OnClickListener, ConnectionCallback, DeviceInfoCallback,
        DeviceEventListener, AddDeviceListener, DeviceDataCallback, StatusCallback2, DetailCallback,ItemListCallback, DeviceEventCallback,
        SubDevListener, TextEventListener, QuadTextListener, SubDeviceCallback2, DeviceEventCallback2, SubKeyCallback,
        DeviceSingleCallback, SceneCallback2, NodeCallback, DeviceGroupCallback, AlarmCallback2,
        TimerCallback, NotifyListener, PasswordListener, HistoryListener2, LevelListener, AlarmListener, GroupListener, DeviceStatusListener, DeviceStateListener {

    /**
     * Gate for onItemsLoaded: while true every non-null key list is merged; when false only calls
     * with force set are taken.
     */
    private boolean fetchAll = true;

    /**
     * 列表界面
     */
    SwipyRefreshLayout refreshLayout;
    private View emptyView;
    private ListView listView;
    private View titleDescView;
    private View offlineLayout;
    private ProgressBar reconnectProgress;
    private TextView offlineHint;
    private Button reconnectButton;

    /**
     * 设备列表Adapter
     */
    DeviceListAdapter adapter;
    /**
     * 自身设备列表
     */
    List<Device2> devices;
    /**
     * Refresh indicator added to the title bar in initViews; loadDevices turns its loading state
     * on or off from the connection status.
     */
    TitleBarRefreshHolder loadingView;
    /**
     * Latest DeviceKey list from onItemsLoaded, stored as new DeviceKey objects so onGroupAdded
     * can merge fresh records against it; also used as a lock, always taken after cachedRecords.
     */
    private List<DeviceKey> cachedDevices;
    /**
     * Latest Device2 list from onGroupAdded, each stored with isLocal reset to 0 so every merge
     * starts from unmarked records; also a lock, always taken before cachedDevices.
     */
    private List<Device2> cachedRecords;

    /**
     * Keys that mergeDevices could not place in the list; updateGwDevices replaces its contents
     * under a lock on this same list and posts a copy as message 5. It must be non-null before any
     * merge, which initViews ensures.
     */
    private List<DeviceKey> pendingDevices;

    /**
     * 网关设备列表
     */
    List<DeviceKey> gwDevices;

    /**
     * 添加设备dialog
     */
    Dialog addDialog;

    /**
     * Created lazily by ensureExpandStore; holds the did of the expanded group under the key
     * "EXPAND_DID" so initViews can reselect it.
     */
    private ConfigStore2 expandStore;

    /**
     * Cache from did to name filled by resolveDeviceName; only names that were found are stored,
     * so a did without a name is looked up again on every call.
     */
    private Map<String, String> nameMap;

    boolean visible = true;

    /**
     * Created on first use in resolveDeviceName with the application context; used there to map a
     * did to a uid.
     */
    private ConversationDao nameStore;

    /**
     * 监听网络状态消息
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * 各子设备状态定时器
     */
    private Map<String, Timer> timers = new HashMap<>();
    /**
     * TimerTask scheduled on the Timer stored under the same did in timers; kept so both can be
     * cancelled together in stopSubDevTimer.
     */
    private Map<String, TimerTask> timerTasks = new HashMap<>();
    /**
     * True only between onResume and onStop; restartAllSubDevTimers starts no timers while it is
     * false.
     */
    private boolean resumed = false;

    /**
     * 已请求详情的did列表, 当第一次请求详情后，不再重新请求
     */
    private Set<String> requestedDids = new HashSet<>();

    /**
     * Target of every Message built in this class, for example what 1 from scheduleReconnect and
     * 5, 6, 235 and 255 from the merge; release clears all of them with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new MainMessageHandler3(this);

    /**
     * Asks the service for fresh data about the selected row only, one request per module the
     * adapter grants for that did: device status for ipc, and the child lists for zigbee, ne433
     * and ir_study. A did with all four permissions triggers four calls; with no selection nothing
     * is sent.
     */
    final void requestForSelected() {
        Device2 device = adapter.getSelectedItem();
        if (device != null) {
            // 刷新当前选中设备的状态
            if (adapter.hasPermission(ModuleType.ipc.getCode(), device.did)) {
                requestDeviceStatus(device.nid, device.did);
            }
            // 刷新当前选中设备的下挂zigbee设备列表
            if (adapter.hasPermission(ModuleType.zigbee.getCode(), device.did)) {
                requestZigbeeList(device.nid, device.did);
            }
            // 刷新当前选中设备的下挂ne433设备列表
            if (adapter.hasPermission(ModuleType.ne433.getCode(), device.did)) {
                requestNe433Devices(device.nid, device.did);
            }
            // 刷新当前选中设备的下挂IR设备列表
            if (adapter.hasPermission(ModuleType.ir_study.getCode(), device.did)) {
                requestIrStudyDevices(device.nid, device.did);
            }
        }
    }

    /**
     * Creates the ConfigStore2 on first use so getExpandDid and saveExpandDid never work on null.
     */
    private void ensureExpandStore(){
        if (expandStore == null) {
            expandStore = new ConfigStore2(context);
        }
    }

    /**
     * Reads the did stored under "EXPAND_DID"; initViews hands it to the adapter to reselect that
     * group.
     */
    private String getExpandDid(){
        ensureExpandStore();
        return expandStore.getValue("EXPAND_DID");
    }

    /**
     * 刷新EmptyView状态
     */
    final void updateEmptyView() {
        // Shows the list when the adapter has at least one row and the empty view otherwise; the
        // two are switched together so exactly one is visible.
        int count = adapter.getCount();
        if (count > 0){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title-bar hint only when the first entry of gwDevices has no matching row in
     * devices. With gwDevices [G] whose userId is "abc" and no Device2 whose did equals "abc"
     * ignoring case, the left button, its new dot and titleDescView are shown. Once such a row
     * exists, or gwDevices is empty, all three are hidden. Only index 0 is checked, so further
     * gateways do not affect it.
     */
    final void updateTitleBarState() {
        boolean addNewDevice = false;
        DeviceKey deviceKey = gwDevices.size() > 0 ? gwDevices.get(0) : null;
        if (deviceKey != null ) {
            for (Device2 device2 : devices) {
                if(device2 !=null){
                    if(StringUtils.equalsIgnoreCaseNullSafe(deviceKey.userId,device2.did)){
                        addNewDevice =true;
                    }
                }
            }
        }
        if(!addNewDevice && deviceKey != null){
            createProgressDialog().setLeftBtnImageRes(R.drawable.titlebar_ic_device);
            createProgressDialog().setLeftBtnShow(true);
            //设置左边的new小圆点
            createProgressDialog().setLeftNewShow(true);
            titleDescView.setVisibility(View.VISIBLE);
        }else {
            createProgressDialog().setLeftNewShow(false);
            createProgressDialog().setLeftBtnShow(false);
            titleDescView.setVisibility(View.GONE);
        }
    }

    /**
     * 启动GWObtainAuth Activity
     */
    void startObtainAuth(DeviceKey deviceKey) {
        // Null keys are ignored. The interface_type extra is 0xffe when port is 2 and 0xfff for
        // every other port; the other extras copy tag, channel, name and userId under fixed keys.
        if (deviceKey != null) {
            Intent intent = new Intent(context, GWObtainAuth.class);
            int itType = deviceKey.port == 2 ? 0xffe : 0xfff;
            intent.putExtra("interface_type", itType);
            intent.putExtra("vhome.data.device.jid", deviceKey.tag);
            intent.putExtra("vhome.data.device.type", deviceKey.channel);
            intent.putExtra("vhome.data.device.name", deviceKey.name);
            intent.putExtra("vhome.data.device.did", deviceKey.userId);
            startActivity(intent);
        }
    }

    /**
     * 设备子按键名称更改
     */
    void updateSubKeyNames(String nid, String did, List<SubKeyRecord> aKeyRecords) {
        // A null argument or an empty key list makes this a no-op.
        if (nid == null || did == null || aKeyRecords == null || aKeyRecords.size() == 0) {
            return;
        }
        // Sub-items are looked up by nid, and the NeSubDeviceRecord whose sub did equals did
        // ignoring case is chosen. Each incoming key passes its name to the existing key with the
        // same kid (exact match): incoming [kid "1", name "Door"] against existing kids "1" and
        // "2" renames only "1". The adapter is notified once and the scan stops at the first
        // matching record.
        List<Object> subItems = adapter.getSubItems(nid);
        if (subItems != null) {
            for (Object item : subItems) {
                if (item != null) {
                    if (item instanceof NeSubDeviceRecord) {
                        NeSubDeviceRecord record = (NeSubDeviceRecord) item;
                        if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getSubDid())) {
                            List<SubKeyRecord> subKeyRecords = record.getSubKeyList();
                            int lSize = subKeyRecords.size();
                            for (SubKeyRecord aKey : aKeyRecords) {
                                if (aKey == null) {
                                    continue;
                                }
                                for (int i = 0; i < lSize; i++) {
                                    SubKeyRecord existRecord = subKeyRecords.get(i);
                                    if (existRecord != null) {
                                        if (StringUtils.equalsNullSafe(aKey.getKid(), existRecord.getKid())) {
                                            existRecord.setName(aKey.getName());
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the Timer and TimerTask for did. With isAll false the map entries are removed too;
     * clearAllTimers passes true because it is iterating timers.keySet(), where removing entries
     * would throw ConcurrentModificationException, so it empties both maps afterwards instead.
     */
    private void stopSubDevTimer(String did, boolean isAll) {
        Timer timer = timers.get(did);
        if (timer != null) {
            Logger.debug(getClassName(), "end timer SubDev did=" + did);
            timer.cancel();
        }
        if (!isAll) {
            timers.remove(did);
        }
        TimerTask task = timerTasks.get(did);
        if (task != null) {
            task.cancel();
        }
        if (!isAll) {
            timerTasks.remove(did);
        }
    }

    /**
     * Posts one what-235 message for each module type in DeviceListAdapter.deviceTypes that the
     * adapter has not flagged, carrying the type code in the Bundle and a map from did to
     * capability result. It then posts the what-255 message with the device list. A null list is
     * treated as empty. All go to the same handler in send order, so every 235 map is handled
     * before the 255 list.
     */
    private void sendDeviceMessages(List<Device2> devices) {
        Message finishMsg = handler.obtainMessage(255);
        // The list posted with 255 holds new Device2 objects built from the input, separate from
        // the caller's list.
        List<Device2> rData = copyDevices(devices == null ? new ArrayList<Device2>() : devices);
        // Example: devices A and B, types ipc and zigbee, zigbee flagged: one 235 with type ipc
        // and a map {A, B}, then one 255. A device without a did is left out of the maps but still
        // reaches the 255 list.
        for (ModuleType type : DeviceListAdapter.deviceTypes) {
            if (adapter != null && adapter.isFlagged(type.getCode())) {
                continue;
            }
            Map<String, Boolean> statusMap = new HashMap<>();
            for (Device2 device : rData) {
                if (device != null && device.did != null) {
                    boolean state = checkDeviceState(device.nid, device.did, device.deviceType, type);
                    statusMap.put(device.did, state);
                }
            }
            Message message = handler.obtainMessage(235);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.data.getKey(), type.getCode());
            message.setData(bundle);
            message.obj = statusMap;
            message.sendToTarget();
        }
        finishMsg.obj = rData;
        finishMsg.sendToTarget();
    }

    /**
     * Merges records with gateway keys, editing listDevice in place, so callers pass a list built
     * just for this call. A null for either input makes it a no-op, and nothing is posted.
     */
    private void mergeDevices(List<Device2> listDevice, List<DeviceKey> cachedDevices) {
        if (listDevice == null || cachedDevices == null) {
            return;
        }
        List<DeviceKey> gwListTemp = new ArrayList<>();
        List<DeviceKey> gwAuthTemp = new ArrayList<>();
        // 保存可以连接的设备
        Set<String> connectedDids = new HashSet<>();
        // For each key, the record whose did equals the key's userId ignoring case is searched. On
        // a match with port 0 or 4 the record is dropped and the key stays unmatched; with any
        // other port the record is marked isLocal 0xff and its did is counted as connected.
        for (int i = 0; i < cachedDevices.size(); i++) {
            DeviceKey key = cachedDevices.get(i);
            boolean result = false;
            for (int n = 0; n < listDevice.size(); n++) {
                Device2 info = listDevice.get(n);
                if (info.did != null && info.did.equalsIgnoreCase(key.userId)) {// 表示存在相同的did
                    if (key.port == 0 || key.port == 4) {
                        listDevice.remove(n);
                    } else {
                        connectedDids.add(key.userId);
                        listDevice.get(n).isLocal = 0xff;
                        result = true;
                    }
                    break;
                }
            }
            // Unmatched keys with port 2 or 3 become new rows and count as connected. All other
            // unmatched keys go to gwAuthTemp, including those whose record was just dropped: a
            // port-0 key matching record A removes A and sends the key to gwAuthTemp.
            if (!result) {
                if (key.port == 2 || key.port == 3) {
                    // 添加网关
                    gwListTemp.add(key);
                    connectedDids.add(key.userId);
                } else {
                    gwAuthTemp.add(key);
                }
            }
        }
        if (gwListTemp.size() > 0) {
            List<Device2> gwList = new ArrayList<>();
            for (DeviceKey oneDev : gwListTemp) {
                Device2 tempDev = new Device2(oneDev);
                tempDev.isLocal = 0xff;
                gwList.add(tempDev);
            }
            // New rows go in before the last existing row, or at the end of an empty list: [A, B,
            // C] plus [G] gives [A, B, G, C].
            if (listDevice.size() > 0) {
                listDevice.addAll(listDevice.size() - 1, gwList);
            } else {
                listDevice.addAll(gwList);
            }
        }
        // 发送可以连接的设备
        sendConnectedDids(connectedDids);
        // Posting order is the connected dids (6), then the capability maps and list (235s, then
        // 255), then the leftover gateways (5) via updateGwDevices.
        sendDeviceMessages(listDevice);
        // 发送非直连的网关设备
        updateGwDevices(gwAuthTemp);
        // Reports the leftover gateway count to EventDispatcher5; an exception there is printed
        // and does not undo the messages already posted.
        try {
            EventDispatcher5.getInstance().notifyIndex(gwAuthTemp.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the set itself to message 6; mergeDevices builds a new set on each call, so no later
     * merge touches it.
     */
    private void sendConnectedDids(Set<String> connectedDids) {
        Message msg6 = handler.obtainMessage(6);
        msg6.obj = connectedDids;
        msg6.sendToTarget();
    }

    /**
     * 设置重新连接按钮,Spinner显示状态
     *
     * @param visible
     */
    void setReconnectVisible(boolean visible) {
        // true shows the button and hides the spinner; false shows the spinner and makes the
        // button INVISIBLE, which keeps its space. isOfflineShown tests the button, so while the
        // spinner is up onResume and onHiddenChanged start no further reconnect.
        if (visible) {
            reconnectButton.setVisibility(View.VISIBLE);
            reconnectProgress.setVisibility(View.GONE);
        } else {
            reconnectButton.setVisibility(View.INVISIBLE);
            reconnectProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Capability check delegated to DeviceCapabilityUtils with the bound nexusService; it feeds
     * both the 235 maps and the 236 messages.
     */
    private boolean checkDeviceState(String nid, String did, int deviceStatus, ModuleType type) {
        return DeviceCapabilityUtils.checkCapability(nexusService, nid, did, deviceStatus, type);
    }

    @Override
    public void onDeviceInfos(ArrayList<Notification2> infos) {
    }

    /**
     * Null gives null; otherwise a new list of Device2 objects built one per entry.
     * sendDeviceMessages never passes null.
     */
    private List<Device2> copyDevices(List<Device2> listDevice) {
        List<Device2> dest = null;
        if (listDevice != null) {
            dest = new ArrayList<>();
            for (Device2 oneDevice : listDevice) {
                dest.add(new Device2(oneDevice));
            }
        }
        return dest;
    }

    /**
     * Does nothing before initViews has found offlineLayout.
     */
    void setOfflineLayoutVisible(boolean visible) {
        if (offlineLayout != null) {
            if (visible) {
                offlineLayout.setVisibility(View.VISIBLE);
            } else {
                offlineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the transfer state of the sub-device subDid under did; a null argument or
     * TransferType.unknown is ignored.
     */
    void updateDeviceStatus(String did, String subDid, TransferType action) {
        if (did == null || subDid == null || action == null || action == TransferType.unknown) {
            return;
        }
        List<Object> subItems = adapter.getSubItems(did);
        if (subItems != null) {
            for (Object item : subItems) {
                if (item != null) {
                    // A DeviceInfo2 stores the action as is. An NeSubDeviceRecord keeps only an
                    // online flag: Online for preview or up, Offline for every other action. Only
                    // the first matching item is changed.
                    if (item instanceof DeviceInfo2) {
                        DeviceInfo2 info = (DeviceInfo2) item;
                        if (info != null) {
                            if (StringUtils.equalsIgnoreCaseNullSafe(info.getSubDid(), subDid)) {
                                info.setTransferType(action);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if (item instanceof NeSubDeviceRecord) {
                        NeSubDeviceRecord info = (NeSubDeviceRecord) item;
                        if (info != null) {
                            if (StringUtils.equalsIgnoreCaseNullSafe(info.getSubDid(), subDid)) {
                                if (action == TransferType.preview || action == TransferType.up) {
                                    info.setConnStatus(DevConnStatus.Online);
                                } else {
                                    info.setConnStatus(DevConnStatus.Offline);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renames the remote device under did whose sub did matches ignoring case and whose pid equals
     * key exactly. A null argument makes it a no-op, and only the first match is renamed.
     */
    final void updateRemoteDeviceName(String did, String subDid, String key, String name) {
        if (did == null || subDid == null || name == null || key == null) {
            return;
        }
        List<Object> subItems = adapter.getRemoteItems(did);
        if (subItems != null) {
            for (Object item : subItems) {
                if (item != null) {
                    if (item instanceof RemoteDevice) {
                        RemoteDevice info = (RemoteDevice) item;
                        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, info.getSubDid()) && StringUtils.equalsNullSafe(key, info.getPid())) {
                            info.setName(name);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the resource text into offlineHint on the offline panel; a no-op before initViews.
     */
    void setTitleText(int resId) {
        if (offlineHint != null) {
            offlineHint.setText(resId);
        }
    }

    /**
     * requestedDids.add returns false for a nid already asked for, so device info is queried at
     * most once per nid while this fragment lives. A call made while nexusService is null records
     * nothing and can be repeated.
     */
    void requestDeviceInfo(String nid) {
        if (nexusService != null && requestedDids.add(nid)) {
            nexusService.queryDeviceInfo(nid);
        }
    }

    /**
     * Passes beginDid straight to the service; nothing happens while no service is bound.
     */
    void requestDeviceList(String beginDid) {
        if (nexusService != null) {
            nexusService.loadDeviceList(beginDid);
        }
    }

    /**
     * Replaces pendingDevices with new DeviceKey objects from gwList and posts a further copy as
     * message 5, both under the list's lock, so the handler never holds pendingDevices itself.
     */
    private void updateGwDevices(List<DeviceKey> gwList) {
        // 记录最新的非直连的网关设备
        synchronized (pendingDevices) {
            pendingDevices.clear();
            for (DeviceKey item : gwList) {
                DeviceKey tempKey = new DeviceKey(item);
                pendingDevices.add(tempKey);
            }
            // 发送设备列表变化消息
            sendDeviceListMessage(pendingDevices);
        }
    }

    /**
     * Null or empty input posts an empty list rather than null, so the receiver of message 5
     * always gets a list.
     */
    private void sendDeviceListMessage(List<DeviceKey> gwList) {
        List<DeviceKey> list = new ArrayList<>();
        if (gwList != null && gwList.size() > 0) {
            list.addAll(copyGwDevices(gwList));
        }
        Message msg = this.handler.obtainMessage(5);
        msg.obj = list;
        msg.sendToTarget();
    }

    /**
     * Null gives null; otherwise a new list of new DeviceKey objects.
     */
    private List<DeviceKey> copyGwDevices(List<DeviceKey> gwList) {
        List<DeviceKey> dest = null;
        if (gwList != null) {
            dest = new ArrayList<>();
            for (DeviceKey oneDev : gwList) {
                dest.add(new DeviceKey(oneDev));
            }
        }
        return dest;
    }

    /**
     * Stops any running timer for did first, so each did has at most one. A fresh Timer is made
     * each time because a cancelled java.util.Timer cannot schedule again. The task first runs
     * after 1500 ms and then every 1500 ms on the Timer's own thread.
     */
    private void startSubDevTimer(String nid, String did) {
        stopSubDevTimer(did, false);
        Timer timer = new Timer();
        DeviceCheckTask task = new DeviceCheckTask(this, did, nid);
        if (timer != null && task != null) {
            Logger.debug(getClassName(), "star timer SubDev did=" + did + ",nid=" + nid);
            timers.put(did, timer);
            timerTasks.put(did, task);
            timer.schedule(task, 1500, 1500);
        }
    }

    /**
     * Stores the did under "EXPAND_DID"; getExpandDid reads it back the next time initViews runs.
     */
    final void saveExpandDid(String currentDid) {
        ensureExpandStore();
        expandStore.setValue("EXPAND_DID", currentDid);
    }

    /**
     * Does nothing while no service is bound.
     */
    final void requestDeviceStatus(String nid, String did) {
        if (nexusService != null) {
            nexusService.queryDeviceStatus(nid, did);
        }
    }

    /**
     * Checks the cache first. On a miss it maps did to a uid through nameStore and the uid to a
     * name through DeviceDataManager, caching only non-null names. Returns null when either lookup
     * fails.
     */
    private String resolveDeviceName(String did) {
        if (nameMap == null) {
            nameMap = new HashMap<>();
        }
        if (nameStore == null) {
            nameStore = new ConversationDao(context.getApplicationContext());
        }
        String name = nameMap.get(did);
        if (name == null) {
            String uid = nameStore.getUidById(did);
            if (uid != null) {
                name = DeviceDataManager.getInstance(context.getApplicationContext()).getDeviceUid(uid);
                if (name != null) {
                    nameMap.put(did, name);
                }
            }
        }
        return name;
    }

    /**
     * Logs the did and asks for the zigbee child list of did under nid; skipped while no service
     * is bound.
     */
    final void requestZigbeeList(String nid, String did) {
        if (nexusService != null) {
            Logger.debug(getClassName(), "requestZigbeeList did=" + did);
            nexusService.queryZigbeeList(nid, did);
        }
    }

    /**
     * Renames the first sub-item under did that matches subDid ignoring case. Each item kind keeps
     * the name in its own field: setName for NeSubDeviceRecord, setDisplayText for DeviceInfo2,
     * and for SensorDevice the match is on getDeviceName() and the name goes to setProductId(). A
     * null argument makes it a no-op.
     */
    final void updateDeviceName(String did, String subDid, String name) {
        if (did == null || subDid == null || name == null) {
            return;
        }
        List<Object> subItems = adapter.getSubItems(did);
        if (subItems != null) {
            for (Object item : subItems) {
                if (item != null) {
                    if (item instanceof NeSubDeviceRecord) {
                        NeSubDeviceRecord info = (NeSubDeviceRecord) item;
                        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, info.getSubDid())) {
                            info.setName(name);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    } else if (item instanceof DeviceInfo2) {
                        DeviceInfo2 info = (DeviceInfo2) item;
                        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, info.getSubDid())) {
                            info.setDisplayText(name);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    } else if(item instanceof SensorDevice){
                        SensorDevice info = (SensorDevice) item;
                        if (StringUtils.equalsIgnoreCaseNullSafe(subDid, info.getDeviceName())) {
                            info.setProductId(name);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same service call as requestDeviceStatus.
     */
    final void refreshDeviceStatus(String nid, String did) {
        if (nexusService != null) {
            nexusService.queryDeviceStatus(nid, did);
        }
    }

    /**
     * The middle argument is always passed as null here.
     */
    final void requestNe433Devices(String nid, String did) {
        if (nexusService != null) {
            nexusService.queryNe433Devices(nid, null, did);
        }
    }

    final void requestIrStudyDevices(String nid, String did) {
        if (nexusService != null) {
            nexusService.queryIrStudyDevices(nid, did);
        }
    }

    /**
     * Does nothing without a service or when getConnectStatus gives an offline code; otherwise
     * swaps the button for the spinner and queues a reconnect in two minutes.
     */
    private void reconnect() {
        if (nexusService == null) {
            return;
        }
        int status = nexusService.getConnectStatus();
        if (!DeviceCapabilityUtils.isOfflineCode(status)) {
            setReconnectVisible(false);
            scheduleReconnect();
        }
    }

    /**
     * True only when the offline panel and its reconnect button are both visible; onResume and
     * onHiddenChanged use it before retrying.
     */
    private boolean isOfflineShown() {
        return offlineLayout.getVisibility() == View.VISIBLE && reconnectButton.getVisibility() == View.VISIBLE;
    }

    /**
     * The delay is 1000 * 60 * 2 = 120000 ms, two minutes; cancelling first leaves at most one
     * what-1 message queued.
     */
    private void scheduleReconnect() {
        // 如果有正在排队中的重连登录程序，首先移除
        cancelReconnect();
        // 开始新调度
        handler.sendEmptyMessageDelayed(1, 1000 * 60 * 2);
    }

    /**
     * 取消排队中的重连请求
     */
    final void cancelReconnect() {
        // Removes only what-1 messages; other queued updates stay.
        handler.removeMessages(1);
    }

    /**
     * Cancels every timer and task, then empties both maps; stopSubDevTimer explains why entries
     * are not removed inside the loop.
     */
    private void clearAllTimers() {
        Logger.debug(getClassName(), "clearTimer");
        Set<String> keys = timers.keySet();
        for (String key : keys) {
            stopSubDevTimer(key, true);
        }
        timers.clear();
        timerTasks.clear();
    }

    /**
     * Clears all timers, then, only while resumed, starts one per entry of devices with its nid
     * and did.
     */
    final void restartAllSubDevTimers() {
        clearAllTimers();
        Logger.debug(getClassName(), "startAllSubDevTimer" + devices.size());
        if (resumed) {
            for (Device2 device : devices) {
                startSubDevTimer(device.nid, device.did);
            }
        }
    }

    /**
     * Lists every gateway in gwDevices, and the click listener gets the same gwDevices list.
     * addDialog is kept so release can dismiss it.
     */
    private void showDeviceChooser() {
        List<Object> devList = new ArrayList<>();
        for (DeviceKey oneItem : gwDevices) {
            devList.add(oneItem);
        }
        addDialog = DialogUtil.createListDialogById(context, R.string.nsdp_add_title, devList, new PickerItemClickListener(this, gwDevices));
        if (addDialog != null) {
            addDialog.show();
        }
    }

    /**
     * With no gateway only the title bar is refreshed; with one, its authorisation screen opens
     * directly; with two or more, a chooser dialog is shown.
     */
    final void onAddClicked() {
        if (gwDevices == null || gwDevices.size() <= 0) {
            // 如果有未配对的设备，为其开启小红点提示
            updateTitleBarState();
            return;
        }
        if (gwDevices.size() == 1) {
            // 如果只有一个设备
            startObtainAuth(gwDevices.get(0));
        } else {
            // 多个设备，弹出设备列表
            showDeviceChooser();
        }
    }

    @Override
    public void handleArguments(Bundle bundle) {

    }

    /**
     * Adds the title bar buttons and finds the views, then creates the shared lists before the
     * adapter, which takes devices. The saved expanded did is reselected, pull-to-refresh starts
     * disabled, and a connectivity receiver is registered on the activity, which release
     * unregisters.
     */
    @Override
    protected void initViews(View view) {
        //*****添加title bar事件*************/
        //添加左边title bar按钮事件
        createProgressDialog().setOnTitleBtnOnClickListener(new LeftButtonClickListener(this));
        //添加左边第二个title bar按钮事件
        loadingView = createProgressDialog().addRefreshButton(new ReloadClickListener2(this));
        //添加右边title bar按钮事件
        createProgressDialog().addRightButton(R.drawable.titlebar_ic_add, new AddDeviceClickListener(this));

        titleDescView = view.findViewById(R.id.title_desc);
        emptyView = view.findViewById(R.id.nothing);
        emptyView.setOnClickListener(this);
        view.findViewById(R.id.nothing_tag).setOnClickListener(new HelpClickListener(this));

        //******device list *********//
        listView = (ListView) view.findViewById(R.id.listView);
        // 初始化缓存设备数据
        devices = new ArrayList<>();
        gwDevices = new ArrayList<>();
        cachedDevices = new ArrayList<>();
        cachedRecords = new ArrayList<>();
        pendingDevices = new ArrayList<>();
        adapter = new DeviceListAdapter(context, devices);
        adapter.selectGroupByKey(getExpandDid());
        listView.setAdapter(adapter);
        // 设置设备adapter点击事件
        adapter.setItemClickListener(new ListItemActionListener(this));
        // 设备列表刷新layout
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        // 设置设备列表刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener2(this));
        // 下拉刷新功能设置为不可用状态
        refreshLayout.setEnabled(false);

        //*******offline layout *********//
        offlineLayout = view.findViewById(R.id.offline_content_layout);
        reconnectProgress = (ProgressBar) view.findViewById(R.id.offline_reconnect_progress);
        reconnectButton = (Button) view.findViewById(R.id.offline_reconnect_btn);
        reconnectButton.setOnClickListener(this);
        offlineHint = (TextView) view.findViewById(R.id.offline_hint);

        // 注册广播接收器(网络状态变动)
        IntentFilter filter = new IntentFilter();
        // Matches the connectivity change broadcast by its action string; ConnectivityReceiver was
        // built with this fragment.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(connectivityReceiver, filter);

        // Starts with the reconnect button shown, not the spinner.
        setReconnectVisible(true);
    }

    /**
     * Posts what 245 with nid and, only when DeviceDataManager finds one, the address it gives for
     * nid; the other arguments are not sent. onSceneChanged and onTripleValue post the same
     * message.
     */
    @Override
    public void onSubDev(SubDev subDev, String nid, String subDid, String deviceName, String pid) {
        Message message = handler.obtainMessage(245);
        Bundle bundle = new Bundle();
        String did = DeviceDataManager.getInstance(context.getApplicationContext()).getDeviceAddress(nid);
        bundle.putString(IntentKey.did.getKey(), nid);
        if (did != null) {
            bundle.putString(IntentKey.nid.getKey(), did);
        }
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void onSubDevExtended(SubDev subDev, String nid, String subDid, String deviceName, String productId, String pid) {

    }

    /**
     * The first step posts 238 with the record name and version when a version exists. The second
     * step, when name and service are present, posts one 236 per module type in deviceTypes with
     * arg1 1 when the capability check passes and 0 otherwise. Unlike sendDeviceMessages, flagged
     * types are not skipped here.
     */
    @Override
    public void onAlarmRecord(DeviceRecord record) {
        Integer withVersion = record.getVersion();
        if (withVersion != null) {
            Message msg = handler.obtainMessage(238);
            msg.obj = record.getName();
            msg.arg1 = record.getVersion();
            msg.sendToTarget();
        }
        String manageNid = record.getName();
        if (manageNid == null || nexusService == null) {
            return;
        }
        for (ModuleType type : DeviceListAdapter.deviceTypes) {
            Message message = this.handler.obtainMessage(236);
            message.obj = record.getName();
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.data.getKey(), type.getCode());
            message.setData(bundle);
            boolean flag = checkDeviceState(record.getDeviceId(), record.getName(), record.getStatus().intValue(), type);
            if (flag) {
                message.arg1 = 1;
            } else {
                message.arg1 = 0;
            }
            message.sendToTarget();
        }
    }

    @Override
    public void onText(String text) {

    }

    /**
     * Posts 237 only when the did resolves to a name; the code goes in arg1.
     */
    @Override
    public void onDeviceValue(String did, int code) {
        String name = resolveDeviceName(did);
        if (name != null) {
            Message msg = handler.obtainMessage(237);
            msg.arg1 = code;
            msg.obj = name;
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryDevice(String did, Device2 device) {

    }

    @Override
    public void onAlarmRange(String nid, Long startTime, Long endTime, Date date) {

    }

    @Override
    public void onPair(String nid, String status) {

    }

    @Override
    public void onCodeD(String nid, String status, int index) {

    }

    /**
     * Only nid reaches the handler, as message 242; status and both types are dropped.
     */
    @Override
    public void onStatusUpdate(String nid, String status, SensorType sensorType, NetworkType networkType) {
        Message msg = handler.obtainMessage(242);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), nid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onRecordMode(String nid, String subDid, RecordMode mode) {

    }

    @Override
    public void onVideoQuality(String nid, String subDid, VideoQuality videoQuality) {

    }

    /**
     * Ignores null ids or an unknown action; posts 241 with both ids in the Bundle and the action
     * as obj.
     */
    @Override
    public void onDetailLoaded(String nid, String subDid, TransferType action) {
        if (action == null || action == TransferType.unknown || nid == null || subDid == null) {
            return;
        }
        Message msg = handler.obtainMessage(241);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        bundle.putString(IntentKey.did.getKey(), nid);
        msg.setData(bundle);
        msg.obj = action;
        handler.sendMessage(msg);
    }

    @Override
    public void onSwitchState(String did, String subDid, SwitchState state, String aString) {

    }

    @Override
    public void onSwitchStateDetail(String did, String subDid, SwitchState state, String deviceName, String systemName) {

    }

    /**
     * Ignores any null argument; posts 239 with both ids in the Bundle and the status as obj.
     */
    @Override
    public void onDeviceStatus(String did, String subDid, DeviceStatus status) {
        if (did == null || subDid == null || status == null) {
            return;
        }
        Message msg = handler.obtainMessage(239);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        bundle.putString(IntentKey.did.getKey(), did);
        msg.setData(bundle);
        msg.obj = status;
        msg.sendToTarget();
    }

    @Override
    public void onTextThirdC(String nid, String subDid, String deviceName) {

    }

    @Override
    public void onStatusUpdateById(String nid, String subDid, String extra, SensorType sensorType, NetworkType networkType) {

    }

    @Override
    public void onDefenceState(String nid, String subDid, String extra, DefenceMode mode, RecordState state) {

    }

    @Override
    public void onDeviceItemEvent(String nid, String cmd, String nodeId, SensorDevice sensorInfo) {

    }

    /**
     * Posts 234 with did and nid only; subDid and info are not sent.
     */
    @Override
    public void onDeviceSingleChanged(String nid, String did, String subDid, RemoteDevice info) {
        Message msg = handler.obtainMessage(234);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.nid.getKey(), nid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onDeviceSingleNamed(String nid, String subDid, String key, RemoteDevice remoteDevice, String name) {

    }

    @Override
    public void onSubDeviceUpdated(String nid, String subDid, String deviceName, NeSubDeviceRecord deviceRecord) {

    }

    @Override
    public void onQuadValue(String nid, String subDid, String key, String value) {

    }

    /**
     * Posts 248 with did and nid only.
     */
    @Override
    public void onEventCount(String nid, String did, String key, String objClass, int deviceType) {
        Message msg = handler.obtainMessage(248);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.nid.getKey(), nid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Posts 250 with the reason string as obj. Message 250 also comes from onSubKeysLoaded with a
     * List<SubKeyRecord> as obj, and from onTextThirdD and onDeviceEventMissed with strings, so
     * its receiver must check the type of obj.
     */
    @Override
    public void onDeviceItemStatus(String nid, String did, String subDid, String reason, SensorType type) {
        Message msg = handler.obtainMessage(250);
        msg.obj = reason;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onDeviceGroupChanged(String subDid, String nodeId, String aKey, String deviceName, RemoteDevice remoteDevice) {

    }

    @Override
    public void onNodeChanged(String nid, String subDid, String id, String aKey, String aValue) {

    }

    @Override
    public void onSceneChanged(String nid, String subDid, String key, String name, String shortId, String billno) {
        Message message = handler.obtainMessage(245);
        Bundle bundle = new Bundle();
        String did = DeviceDataManager.getInstance(context.getApplicationContext()).getDeviceAddress(nid);
        bundle.putString(IntentKey.did.getKey(), nid);
        if (did != null) {
            bundle.putString(IntentKey.nid.getKey(), did);
        }
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Posts 250 with the key list as obj; nid is not sent.
     */
    @Override
    public void onSubKeysLoaded(String nid, String did, String subDid, List<SubKeyRecord> aList) {
        Message msg = handler.obtainMessage(250);
        msg.obj = aList;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onSubKeysNamed(String nid, String aKey, String subDid, List<SubKeyRecord> aList, String aValue) {

    }

    /**
     * Posts 244 with arg1 1 and the DeviceInfo2 list only when the adapter lacks zigbee permission
     * for did. On 244, arg1 0 instead marks a SensorDevice list from onDeviceItemsAdded or
     * onDeviceItemsRemoved.
     */
    @Override
    public void onDeviceAdded(String nid, String did, List<DeviceInfo2> deviceList, boolean isUpdate) {
        if(!adapter.hasPermission(ModuleType.zigbee.getCode(), did)){
            Message msg = handler.obtainMessage(244);
            msg.obj = deviceList;
            msg.arg1 = 1;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey(), did);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Skips null lists and updates; posts 240 with the entry count in arg1, the same code
     * onLevelChanged uses for its count.
     */
    @Override
    public void onHistoryLoaded(String nid, List<AccessEntry> aList, boolean isUpdate) {
        if (aList == null || isUpdate) {
            return;
        }
        Message msg = handler.obtainMessage(240);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), nid);
        msg.setData(bundle);
        msg.arg1 = aList.size();
        msg.sendToTarget();
    }

    /**
     * Runs when fetchAll or force is set and list is non-null. It locks cachedRecords then
     * cachedDevices, the same order as onGroupAdded, so the two merges cannot deadlock each other.
     */
    @Override
    public void onItemsLoaded(List<DeviceKey> list, boolean force) {
        if ((fetchAll || force) && list != null) {
            synchronized (cachedRecords) {
                synchronized (cachedDevices) {
                    // Stores new DeviceKey objects as the cache and merges the current records,
                    // rebuilt with isLocal 0, against the incoming keys.
                    List<DeviceKey> keys = new ArrayList<>();
                    keys.addAll(list);
                    List<Device2> records = new ArrayList<>();
                    for (Device2 oneItem : cachedRecords) {
                        Device2 oneRecord = new Device2(oneItem);
                        oneRecord.isLocal = 0;
                        records.add(oneRecord);
                    }
                    cachedDevices.clear();
                    for (DeviceKey item : keys) {
                        cachedDevices.add(new DeviceKey(item));
                    }
                    mergeDevices(records, keys);
                }
            }
        }
    }

    /**
     * Posts what 3 when NetworkState reports a network and 4 when it does not.
     */
    @Override
    public void onConnectionError(String did) {
        if (NetworkState.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Posts 240 with the count in arg1 and nid in the Bundle.
     */
    @Override
    public void onLevelChanged(String nid, int count) {
        Message msg = handler.obtainMessage(240);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), nid);
        msg.setData(bundle);
        msg.arg1 = count;
        msg.sendToTarget();
    }


    @Override
    public void onPairAlt(String nid, String message) {

    }

    @Override
    public void onCodeE(String nid, String cmd, int index) {

    }

    @Override
    public void onTextThirdE(String nid, String cmd, String message) {

    }

    @Override
    public void onTimerBound(String nid, String subDid, String pid, RemoteDevice dev) {

    }

    @Override
    public void onTimerBoundNamed(String nid, String subDid, String pid, RemoteDevice dev, String name) {

    }

    @Override
    public void onEventUpdate(String nid, String cmd, String subDid, String message) {

    }
    
    
    /**
     * Uses code 238 like the version message in onAlarmRecord, with product as obj and deviceState
     * in arg1.
     */
    @Override
    public void onHistoryAdded(String product, String nid, String name, String did, int deviceState) {
        Message message = handler.obtainMessage(238);
        message.obj = product;
        message.arg1 = deviceState;
        message.sendToTarget();
    }
    

    @Override
    public void onSceneRemoved(String nid, String subDid, String key, String name, String shortId, String billno) {

    }

    /**
     * Posts 254 with the extras string as obj.
     */
    @Override
    public void onGroupChanged(String extrasMessage) {
        Message msg = handler.obtainMessage(254);
        msg.obj = extrasMessage;
        msg.sendToTarget();
    }

    @Override
    public void onAlarmAcknowledged(String nid, String subDid) {

    }

    /**
     * Posts 249 with did and subDid.
     */
    @Override
    public void onSubDeviceRemoved(String nid, String did, String subDid) {
        Message msg = handler.obtainMessage(249);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onAlarmCreated(String nid, String cmd, String subDid, String group, String aKey, String key1) {

    }

    /**
     * Posts 244 with arg1 0 and the sensors; onDeviceItemsRemoved sends an identical message, so
     * the message alone does not tell added from removed.
     */
    @Override
    public void onDeviceItemsAdded(String nid, String did, List<SensorDevice> sensors) {
        Message msg = handler.obtainMessage(244);
        msg.obj = sensors;
        msg.arg1 = 0;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Posts 252 first, even for a null list. Otherwise replaces cachedRecords with new records
     * reset to isLocal 0 and merges the incoming list against new copies of cachedDevices, under
     * the same lock order as onItemsLoaded.
     */
    @Override
    public void onGroupAdded(List<Device2> listDevice) {
        handler.sendEmptyMessage(252);
        if (listDevice != null) {
            synchronized (cachedRecords) {
                synchronized (cachedDevices) {
                    List<Device2> pendingRecords = new ArrayList<>();
                    pendingRecords.addAll(listDevice);
                    // This local pendingDevices hides the field of the same name; it only feeds
                    // this merge, while the field is updated inside mergeDevices through
                    // updateGwDevices.
                    List<DeviceKey> pendingDevices = new ArrayList<>();
                    cachedRecords.clear();
                    for (Device2 oneItem : pendingRecords) {
                        Device2 oneRecord = new Device2(oneItem);
                        oneRecord.isLocal = 0;
                        cachedRecords.add(oneRecord);
                    }
                    for (DeviceKey item : cachedDevices) {
                        DeviceKey tempKey = new DeviceKey(item);
                        pendingDevices.add(tempKey);
                    }
                    mergeDevices(pendingRecords, pendingDevices);
                }
            }
        }

    }

    @Override
    public void onHistoryRemoved(String nid, String subDid) {

    }

    @Override
    public void onTextThirdF(String nid, String cmd, String CmdId) {

    }

    @Override
    public void onSubDeviceAdded(String nid, String subDid, String key, String value) {

    }

    /**
     * Same message as onDeviceItemsAdded: 244 with arg1 0 and the sensors.
     */
    @Override
    public void onDeviceItemsRemoved(String nid, String did, List<SensorDevice> sensors) {
        Message msg = handler.obtainMessage(244);
        msg.obj = sensors;
        msg.arg1 = 0;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onGroupRemoved(List<Device2> listDevice) {

    }

    /**
     * Posts 246 with the message string as obj and nid in the Bundle.
     */
    @Override
    public void onPasswordChanged(String nid, String message) {
        Message msg = handler.obtainMessage(246);
        msg.obj = message;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), nid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Same 245 message as onSubDev; key and value are not sent.
     */
    @Override
    public void onTripleValue(String nid, String key, String value) {
        Message message = handler.obtainMessage(245);
        Bundle bundle = new Bundle();
        String did = DeviceDataManager.getInstance(context.getApplicationContext()).getDeviceAddress(nid);
        bundle.putString(IntentKey.did.getKey(), nid);
        if (did != null) {
            bundle.putString(IntentKey.nid.getKey(), did);
        }
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void onDeviceItemError(String nid, String subDid, String key, String reason) {

    }

    @Override
    public void onDeviceEventFired(String nid, String subDid, String key, String name, String value) {

    }

    /**
     * Posts 247 with the records and did; nid is not sent.
     */
    @Override
    public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> subDeviceRecords) {
        Message msg = handler.obtainMessage(247);
        msg.obj = subDeviceRecords;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onItemRemoved(String subDid) {

    }

    @Override
    public void onPasswordReset(String cmd, String message) {

    }

    @Override
    public void onTextThirdG(String cmd, String CmdId, String message) {

    }

    @Override
    public void onDeviceItemFailure(String nid, String subDid, String key, String reason) {

    }

    @Override
    public void onDeviceGroupFiltered(String nid, String cmd, String CmdId, String subDid, String message) {

    }

    /**
     * Posts 231 with both ids and the remote device list as obj.
     */
    @Override
    public void onDeviceGroupsLoaded(String nid, String did, List<RemoteDevice> deviceList) {
        Message msg = handler.obtainMessage(231);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.nid.getKey(), nid);
        msg.setData(bundle);
        msg.obj = deviceList;
        msg.sendToTarget();
    }

    /**
     * Posts 250 with the string as obj.
     */
    @Override
    public void onTextThirdD(String nid, String subDid, String obj) {
        Message msg = handler.obtainMessage(250);
        msg.obj = obj;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), nid);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onDeviceItemWarning(String nid, String subDid, String key, String reason) {

    }

    /**
     * Posts 232 with four ids in the Bundle and value as obj.
     */
    @Override
    public void onAlarmGrouped(String nid, String did, String subDid, String id, String value) {
        Message msg = handler.obtainMessage(232);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.nid.getKey(), nid);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        bundle.putString(IntentKey.id.getKey(), id);
        msg.obj = value;
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onDeviceGroupReset(String nid, String devices, String group) {

    }

    /**
     * Posts 243 with arg1 1; onTextThirdP sends the same message with arg1 0, and onRemoved routes
     * through here.
     */
    @Override
    public void onTextThirdT(String nid, String did, String subDid) {
        Message msg = handler.obtainMessage(243);
        msg.arg1 = 1;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onConnected() {
        // Connected and connect-succeeded both post message 2, which shows the online state; an
        // existing connection and a new one are handled alike.
        handler.sendEmptyMessage(2);
    }

    /**
     * Drops calls without nid; otherwise posts 253 with device as obj.
     */
    @Override
    public void onNotified(String nid, String device) {
        if (nid != null) {
            Message msg = handler.obtainMessage(253);
            msg.obj = device;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey(), nid);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onAddFailed(String nid, String device, String subDid, String aKey) {

    }

    /**
     * Posts what 2, the same as onConnected.
     */
    @Override
    public void onConnectSucceeded() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onEvent(String nid, String message) {

    }

    @Override
    public void onDeviceItemNotice(String nid, String subDid, String message) {

    }

    @Override
    public void onAlarmMuted(String Id, String pid) {

    }

    @Override
    public void onTextThirdQ(String subDid, String deviceName, String aKey) {

    }

    @Override
    public void onAlarmCleared(String subDid, String message) {

    }

    @Override
    public void onDeviceItemOther(String nid, String subDid, String deviceName) {

    }

    /**
     * Posts 250 with the reason string as obj.
     */
    @Override
    public void onDeviceEventMissed(String nid, String did, String subDid, String reason) {
        Message msg = handler.obtainMessage(250);
        msg.obj = reason;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_device;
    }

    @Override
    public void onStatusRemoved(String subDid, String cmd, String Id) {

    }

    /**
     * Posts 233 with did, nid, subDid and id.
     */
    @Override
    public void onNodeRemoved(String nid, String did, String subDid, String id) {
        Message msg = handler.obtainMessage(233);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.nid.getKey(), nid);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        bundle.putString(IntentKey.id.getKey(), id);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * With a service bound, gives the adapter the current status map and asks for the device and
     * gateway lists again. loadDevices then runs in any case, and it checks for a service itself.
     */
    @Override
    public void reload() {
        if (nexusService != null) {
            Map<String, String> statuses = nexusService.getDeviceStatuses();
            adapter.setStatuses(statuses);
            nexusService.refreshDeviceList();
            nexusService.refreshGatewayList();
        }
        loadDevices();
    }

    @Override
    public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {
    }

    /** A gateway's notice that one of its cameras is gone (EventDispatcher.removeSubDevice): off the gateway's row. */
    @Override
    public void onRemoved(String nid, String subDid) {
        // Gets the did for nid from DeviceDataManager.getDeviceUid and reuses onTextThirdT, so
        // this posts 243 with arg1 1; a null did is posted as is.
        onTextThirdT(nid, DeviceDataManager.getInstance(context.getApplicationContext()).getDeviceUid(nid), subDid);
    }

    /**
     * Posts 243 with arg1 0, the counterpart of onTextThirdT.
     */
    @Override
    public void onTextThirdP(String nid, String did, String subDid) {
        Message msg = handler.obtainMessage(243);
        msg.arg1 = 0;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey(), did);
        bundle.putString(IntentKey.subDid.getKey(), subDid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Ignores taps that come too soon for checkClickInterval. Only the reconnect button acts; the
     * empty view, which also uses this listener, falls to default.
     */
    @Override
    public void onClick(View v) {
        if (!checkClickInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.offline_reconnect_btn:
                reconnect();
                break;
            default:
                break;
        }
    }

    /**
     * When the fragment becomes visible again with the offline button showing, the reconnect is
     * retried.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isOfflineShown()) {
                reconnect();
            }
        }
    }

    /**
     * resumed is set before restartAllSubDevTimers because that method starts timers only while it
     * is true.
     */
    @Override
    public void onResume() {
        Logger.debug(getClassName(), "onResume");
        super.onResume();
        if (isOfflineShown()) {
            reconnect();
        }
        resumed = true;
        restartAllSubDevTimers();
    }

    /**
     * Clearing resumed first means a later restartAllSubDevTimers starts nothing until the next
     * onResume.
     */
    @Override
    public void onStop() {
        Logger.debug(getClassName(), "onStop");
        super.onStop();
        resumed = false;
        clearAllTimers();
    }

    /**
     * Registers with eight dispatchers; release must undo each one, matching register or
     * addListener with unregister or removeListener.
     */
    @Override
    public void initListeners() {
        CallbackHub.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
        EventDispatcher2.getInstance().register(this);
        EventDispatcher3.getInstance().addListener(this);
        EventDispatcher.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        DeviceInfoHub.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);

    }

    @Override
    public void onSubDeviceListFailed(String did, String nid, String cmd) {

    }

    /**
     * Cancels timers, unregisters the receiver and every dispatcher, drops all queued messages
     * including a pending reconnect, and dismisses the add dialog. It should run once per
     * initViews, since unregisterReceiver throws IllegalArgumentException for a receiver that is
     * no longer registered.
     */
    @Override
    public void release() {
        clearAllTimers();
        getActivity().unregisterReceiver(connectivityReceiver);
        ListenerRegistry.getInstance().unregister(this);
        DeviceInfoHub.getInstance().unregister(this);
        CallbackHub.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        EventDispatcher2.getInstance().unregister(this);
        EventDispatcher3.getInstance().removeListener(this);
        EventDispatcher.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);

        handler.removeCallbacksAndMessages(null);
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
        addDialog = null;

    }

    /**
     * Checks the connection, then reads its status. An offline code stops both indicators and
     * shows that code's toast text; any other status turns the loading indicator on. In both cases
     * the selected device is refreshed.
     */
    public void loadDevices() {
        if (nexusService != null) {
            nexusService.checkConnection();
            int connectStatus = nexusService.getConnectStatus();
            if (DeviceCapabilityUtils.isOfflineCode(connectStatus)) {
                loadingView.setLoadingState(false);
                refreshLayout.setRefreshing(false);
                showToast(DeviceCapabilityUtils.getOfflineStringRes(connectStatus));
            } else {
                loadingView.setLoadingState(true);
            }
            // 根据选中状态, 请求对应设备信息
            requestForSelected();
        }
    }

    @Override
    public void onTriple(String nid, String subDid, String value) {

    }

    @Override
    public void onTextThirdR(String nid, String subDid, String value) {
    }

    @Override
    public void onTextThirdS(String nid, String subDid, String value) {
    }
}
