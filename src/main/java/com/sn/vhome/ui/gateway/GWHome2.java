/*
 * Shows one gateway device's contents as a grid backed by one shared list, items, which holds
 * marker strings for menu entries alongside DeviceInfo2 and SensorDevice objects. The device's
 * identity comes from the launching intent, and configureByType turns the numeric type into flags
 * that decide which menu strings are added and which service callbacks are acted on. Callbacks
 * from the four dispatchers registered in loadData never touch views themselves. Each one checks
 * that its node or device id matches this screen, then posts a numbered message to handler.
 * Service requests go out only when nexusService is non-null, and release unregisters everything
 * and drops queued messages.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.ResultListener;
import com.sn.vhome.service.callback.LevelListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.StatusCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 网关下设备列表
 */
@Deprecated
public class GWHome2 extends TitleBarActivity implements DeviceInfoCallback, DeviceEventListener, AddDeviceListener,
        StatusCallback2, DeviceEventCallback, NotifyListener, PasswordListener,
        HistoryListener2, ResultListener, LevelListener, AlarmListener, DisplayListener {

    TextView descText;

    private ImageView topImage;

    SwipyRefreshLayout refreshLayout;

    private GridView gridView;

    GwHomeListAdapter adapter;

    private TextView versionText;

    private View topLayout;

    View newDot;

    /**
     * Holds the first non-null lookup from resolveName. Once it is set, later calls return it
     * unchanged, whatever key they pass.
     */
    private String resolvedName;

    ConversationDao nameCache;

    /**
     * Only type 5 sets this. It gates requestDevices and most sub-device callbacks below.
     */
    private boolean hasAdminRights;

    /**
     * configureByType sets this for every type except 61 and 62, so host info and admin-list
     * callbacks are ignored for those two.
     */
    private boolean hostEnabled;

    private boolean linkageEnabled;

    private boolean swEnabled;

    /**
     * Every callback that changes the screen goes through this handler as a message number plus
     * arg1, obj or a bundle.
     */
    private Handler handler = new GwMessageHandler(this);

    String nodeId;

    String deviceId;

    String deviceName;

    int deviceType;

    /**
     * Created in exitOnDoubleBack and handed to the adapter as the same instance. Later methods
     * mutate it, then call setItems or notifyDataSetChanged so the grid matches.
     */
    List<Object> items;

    List<DeviceInfo2> groups = new ArrayList<>();

    List<SensorDevice> devices = new ArrayList<>();

    @Override
    public int getKey5() {
        return R.layout.activity_ne500_home;
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        // When the extra is missing the type is 9, which falls into the default branch of
        // configureByType and enables only host info.
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 255 with result code 255 submits a sub-device code. An offline result
        // code is reported later through handler, and any other result shows the progress dialog.
        switch (requestCode) {
            case 255:
                if (resultCode == 255) {
                    String nid = data.getStringExtra(IntentKey.nid.getKey5());
                    String did = data.getStringExtra(IntentKey.did.getKey5());
                    String subdid = data.getStringExtra(IntentKey.subDid.getKey5());
                    String gid = data.getStringExtra(IntentKey.code.getKey5());
                    if (nexusService != null) {
                        int result = nexusService.submitSubDeviceCode(nid, did, subdid, gid);
                        if (DeviceCapabilityUtils.isOfflineCode(result)) {
                            postDelayedError(handler, result);
                        } else {
                            showProgressDialog();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求家庭设备
     */
    final void requestDevices() {
        // Only the admin type (5) asks the service for sub-devices.
        if (hasAdminRights && nexusService != null) {
            nexusService.requestSubDevices(nodeId, null, deviceId);
        }
    }

    /**
     * 刷新列表
     *
     * @return 是否需要继续刷新
     */
    final boolean refreshItems() {
        // Returns true when the item-list request was accepted (not an offline code), which lets
        // refreshDevices go on to requestDevices. It returns false when the service is null or the
        // request fails. On failure it stops the refresh spinner and reports the code. If the grid
        // is still empty it fills it with fallback entries, so for type 5 the items become HOST,
        // LINKAGE, CHAT, ADD in that order.
        boolean found = false;
        if (nexusService != null) {
            int result = nexusService.requestItemList(nodeId, deviceId);
            if (DeviceCapabilityUtils.isOfflineCode(result)) {
                refreshLayout.setRefreshing(false);
                showTaskFailure(result);

                if (adapter.getCount() == 0) {
                    addMenuItems();
                    items.add("ITEM_CHAT");
                    items.add("ITEM_ADD");
                    adapter.setItems(items);
                }
            } else {
                found = true;
            }
        }
        return found;
    }

    /**
     * 请求主机信息
     */
    private void requestHostInfo() {
        if (hostEnabled && nexusService != null) {
            nexusService.queryHostInfo(deviceId);
        }
    }

    /**
     * 顶部图片
     */
    private void updateTopImage() {
        topImage.setImageResource(DeviceCapabilityUtils.getNeIconRes(deviceType));
        topImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(deviceType));
    }

    /**
     * 读取并缓存昵称
     *
     * @param key 关键字
     * @return 昵称
     */
    final String resolveName(final String key) {
        // Creates the ConversationDao lazily on first use. The lookup repeats only while
        // resolvedName is still null, so a null result is retried on the next call, and a null key
        // returns whatever is cached.
        if (key != null && resolvedName == null) {
            if (nameCache == null) {
                nameCache = new ConversationDao(getApplicationContext());
            }
            resolvedName = nameCache.getIdByUid(key);
        }
        return resolvedName;
    }

    /**
     * 打开设备
     *
     * @param sensor 设备
     */
    final void openDevice(final SensorDevice sensor) {
        boolean find = IntentRouter.openSensorOption(this, nodeId, deviceId, sensor);
        if (!find) {
            showToast(R.string.params_error);
        }
    }

    /**
     * 更新显示
     *
     * @param isSub   是否子设备
     * @param subDid  子设备编号
     * @param content 新内容
     */
    final void updateItemState(final boolean isSub, String subDid, String content) {
        // isSub picks which kind of entry to update. DeviceInfo2 entries are matched on subDid,
        // ignoring case, and get new display text. SensorDevice entries are matched on device name
        // and get content stored as their product id. Only the first match is changed before the
        // loop stops.
        for (Object item : items) {
            if (isSub && item != null && item instanceof DeviceInfo2) {
                DeviceInfo2 device = (DeviceInfo2) item;
                if (StringUtils.equalsIgnoreCaseNullSafe(subDid, device.getSubDid())) {
                    device.setDisplayText(content);
                    adapter.notifyDataSetChanged();
                    break;
                }
            } else if (!isSub && item != null && item instanceof SensorDevice) {
                SensorDevice device = (SensorDevice) item;
                if (StringUtils.equalsIgnoreCaseNullSafe(subDid, device.getDeviceName())) {
                    device.setProductId(content);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 删除指定子设备
     *
     * @param subDid 子设备编号
     */
    final void removeItem(final String subDid) {
        // Takes the first DeviceInfo2 whose subDid matches, or the first SensorDevice whose name
        // matches, ignoring case. The break right after remove keeps the for-each loop from
        // continuing over a list it has just modified, which would throw
        // ConcurrentModificationException.
        for (Object item : items) {
            if (item == null) {
                continue;
            }

            if (item instanceof DeviceInfo2) {
                DeviceInfo2 device = (DeviceInfo2) item;
                if (StringUtils.equalsIgnoreCaseNullSafe(subDid, device.getSubDid())) {
                    items.remove(device);
                    adapter.setItems(items);
                    break;
                }
            } else if (item instanceof SensorDevice) {
                SensorDevice device = (SensorDevice) item;
                if (StringUtils.equalsIgnoreCaseNullSafe(subDid, device.getDeviceName())) {
                    items.remove(device);
                    adapter.setItems(items);
                    break;
                }
            }
        }
    }

    /**
     * 刷新版本
     *
     * @param version 版本
     */
    final void showVersion(final String version) {
        // A null version keeps the current text; "1.2" is shown as "v1.2".
        if (version != null) {
            versionText.setText("v" + version);
        }
    }

    /**
     * 根据设备类型设置参数
     */
    private void configureByType() {
        // The flags are only ever set to true, never cleared. Types 61 and 62 enable nothing; 4
        // enables host; 5 enables host, admin and linkage; 3 enables host and sw; any other type
        // enables host only.
        switch (deviceType) {
            case 61:
            case 62:
                break;
            case 4:
                hostEnabled = true;
                break;
            case 5:
                hostEnabled = true;
                hasAdminRights = true;
                linkageEnabled = true;
                break;
            case 3:
                hostEnabled = true;
                swEnabled = true;
                break;
            default:
                hostEnabled = true;
                break;
        }
    }

    /**
     * 添加菜单选项
     */
    final void addMenuItems() {
        // Appends in the fixed order HOST, LINKAGE, SW without clearing first. refreshItems calls
        // it only when the adapter is empty, which keeps the entries from repeating.
        if (hostEnabled) {
            items.add("ITEM_HOST");
        }
        if (linkageEnabled) {
            items.add("ITEM_LINKAGE");
        }
        if (swEnabled) {
            items.add("ITEM_SW");
        }
    }

    /**
     * 请求设备状态
     */
    final void requestDeviceStatus() {
        if (nexusService != null) {
            nexusService.queryDeviceStatus(nodeId, deviceId);
        }
    }

    /**
     * 刷新设备
     */
    private void refreshDevices() {
        // Sub-devices are requested only after the item-list request has been accepted.
        if (refreshItems()) {
            requestDevices();
        }
    }

    /**
     * 切换主题
     *
     * @param appTheme      主题
     * @param onTitleChange 标志
     */
    @Override
    public void onSelected(AppTheme appTheme, boolean onTitleChange) {
        super.onSelected(appTheme, onTitleChange);
        // onSelected can run before exitOnDoubleBack has bound topLayout, so a null view is
        // skipped.
        if (topLayout != null) {
            topLayout.setBackgroundResource(appTheme.getColorRes());
        }
    }

    /**
     * 错误提示
     *
     * @param code 错误码
     */
    @Override
    public void onNotified(String nid, String code) {
        // Unlike most filters here, this one compares nid with nodeId using case-sensitive
        // equality.
        if (StringUtils.equalsNullSafe(nid, nodeId)) {
            Message msg = handler.obtainMessage(243);
            msg.obj = code;
            msg.sendToTarget();
        }
    }

    /**
     * 信息更新
     *
     * @param nid  网关
     * @param did  设备
     * @param info 信息列表
     */
    @Override
    public void onDeviceAdded(String nid, String did, List<DeviceInfo2> info, boolean resend) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = info;
            msg.sendToTarget();
        }
    }

    /**
     * 网络状态
     */
    @Override
    public void onStatusUpdate(String nid, String did, SensorType from, NetworkType to) {
        // Compares the nid argument against deviceId, not nodeId. arg1 0 marks this source, while
        // onStatusIndexUpdate sends the same message 244 with arg1 1.
        if (hasAdminRights && StringUtils.equalsIgnoreCaseNullSafe(nid, deviceId)) {
            Message msg = handler.obtainMessage(244);
            msg.arg1 = 0;
            msg.sendToTarget();
        }
    }

    public void onDeviceFailed(String nid, String did) {
        // Matched on the nid argument against deviceId. The failing sub-device id rides in obj.
        if (StringUtils.equalsIgnoreCaseNullSafe(nid, deviceId)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = did;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDisplayChanged(String sid, String gid) {
        // gid must match deviceId, ignoring case; a null gid is ignored.
        if (gid != null && gid.equalsIgnoreCase(deviceId)) {
            handler.sendEmptyMessage(245);
        }
    }

    /**
     * 列表更新
     *
     * @param nid    网关
     * @param gid    设备
     * @param subDid 内容
     */
    @Override
    public void onDeviceItemNotice(String nid, String gid, String subDid) {
        if (hasAdminRights && StringUtils.equalsIgnoreCaseNullSafe(gid, deviceId)) {
            Message msg = handler.obtainMessage(238);
            msg.obj = subDid;
            msg.sendToTarget();
        }
    }

    /**
     * 通知
     *
     * @param nid   网关
     * @param did   设备
     * @param notes 内容
     */
    @Override
    public void onTextThirdF(String nid, String did, String notes) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = notes;
            msg.sendToTarget();
        }
    }

    /**
     * 命令消息
     *
     * @param nid  网关id
     * @param gid  设备id
     * @param desc 信息
     */
    @Override
    public void onDeviceItemOther(String nid, String gid, String desc) {
        // Message 247 also comes from onTextThirdG, which does not require admin rights.
        if (hasAdminRights && gid != null && gid.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(247);
            msg.obj = desc;
            msg.sendToTarget();
        }
    }

    /**
     * 设备项异常
     *
     * @param nid
     * @param gid
     * @param subDid
     * @param content
     */
    @Override
    public void onDeviceItemFailure(String nid, String gid, String subDid, String content) {
        // Message 246 also comes from onAddFailed. Both put their text in obj.
        if (hasAdminRights && gid != null && gid.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(246);
            msg.obj = content;
            msg.sendToTarget();
        }
    }

    /**
     * 设备项异常
     *
     * @param nid            网关编号
     * @param gid            设备编号
     * @param deviceAbnormal 异常
     */
    @Override
    public void onTextThirdG(String nid, String gid, String deviceAbnormal) {
        if (gid != null && gid.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(247);
            msg.obj = deviceAbnormal;
            msg.sendToTarget();
        }
    }

    /**
     * 状态更新
     *
     * @param nid      网关
     * @param did      设备
     * @param status   状态
     * @param userName 用户名
     */
    @Override
    public void onEventUpdate(String nid, String did, String status, String userName) {
    }

    /**
     * 设备更新结果
     *
     * @param result 结果
     */
    @Override
    public void onHistoryDevice(String did, final Device2 result) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(240);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * 通知更新结果
     *
     * @param result 结果
     */
    @Override
    public void onAlarmRecord(final DeviceRecord result) {
        if (result != null
                && StringUtils.equalsIgnoreCaseNullSafe(result.getName(), deviceId)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * 数值更新
     *
     * @param nid   网关
     * @param begin 数值
     */
    @Override
    public void onDeviceValue(String nid, int begin) {
        // The nid is compared with the name resolved from nodeId rather than with nodeId itself,
        // so the first call may trigger a database lookup.
        if (StringUtils.equalsNullSafe(nid, resolveName(this.nodeId))) {
            Message msg = handler.obtainMessage(241);
            msg.arg1 = begin;
            msg.sendToTarget();
        }
    }

    /**
     * 设备历史记录范围更新
     *
     * @param deviceId 设备ID
     * @param from     开始时间
     * @param to       结束时间
     * @param total    总量
     */
    @Override
    public void onAlarmRange(String deviceId, Long from, Long to, Date total) {
    }

    @Override
    public void onEvent(String nid, String devs) {
    }

    @Override
    public void onPasswordReset(String nid, String devs) {
    }

    @Override
    public void onAlarmMuted(String label, String path) {
    }

    @Override
    public void onStatusRemoved(String id, String sensorId, String name) {
    }

    @Override
    public void onResult(String label, String text, String result) {
    }

    @Override
    public void onDisplayUpdated(String oldRule, String newRule, String operationUrl) {
    }

    @Override
    public void onEventCount(String did, String key, String count, String page, int type) {
    }

    @Override
    public void onTextThirdC(String nid, String did, String subdid) {
    }

    @Override
    public void onHistoryRemoved(String nid, String subdid) {
    }

    public void onConnected() {
        // Asks for items and sub-devices first, then the device status.
        refreshDevices();
        requestDeviceStatus();
    }

    /**
     * 刷新消息
     */
    public void onRefreshRequested(String nid, String sid, String dids) {
        // Matched on the second argument, sid, against deviceId.
        if (StringUtils.equalsIgnoreCaseNullSafe(sid, deviceId)) {
            handler.sendEmptyMessage(242);
        }
    }

    @Override
    public void onAlarmCleared(String nid, String elementDid) {
    }

    @Override
    protected void exitOnDoubleBack() {
        // Binds views and creates items and adapter. It must run before anything that touches
        // items, adapter or refreshLayout, such as refreshItems or updateItemState.
        groups = new ArrayList<>();
        devices = new ArrayList<>();
        getTitleBar().setRightButton(R.drawable.titlebar_ic_setting, new GwSettingsClickListener(this));

        topImage = (ImageView) findViewById(R.id.top_image);
        newDot = findViewById(R.id.top_new_dot);
        topLayout = findViewById(R.id.top_lyt);
        versionText = (TextView) findViewById(R.id.top_tv_version);
        descText = (TextView) findViewById(R.id.top_desc1);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        gridView = (GridView) findViewById(R.id.gridView);

        items = new ArrayList<>();
        adapter = new GwHomeListAdapter(this, items);

        gridView.setAdapter(adapter);
        adapter.setItemClickListener(new GwItemClickListener(this));
        adapter.setItemLongClickListener(new GwEmptyItemListener(this));

        refreshLayout.setOnRefreshListener(new GwSwipeRefreshListener(this));
    }

    /**
     * 刷新界面
     */
    @Override
    public void initListeners() {
        // Must run first: onConnected reads hasAdminRights through requestDevices, and
        // requestHostInfo reads hostEnabled.
        configureByType();
        // 顶部设备名称标记
        getTitleBar().setTitleTag(deviceName);
        updateTopImage();
        onConnected();
        // 请求主机信息
        requestHostInfo();
        if (nexusService != null) {
            nexusService.prepareDevice(deviceId);
            nexusService.refreshDevice(nodeId, deviceId);
            // The node list is synced only when the intent supplied a node id.
            if (nodeId != null) {
                nexusService.syncNodeList();
            }
        }
    }

    /**
     * 设备添加成功
     *
     * @param nid    网关
     * @param dids   设备
     * @param deives 子设备列表
     */
    @Override
    public void onDeviceItemsAdded(String nid, String dids, List<SensorDevice> deives) {
        // Additions and removals both post message 239 with the reported device list, so the
        // handler cannot tell them apart by number.
        if (hasAdminRights && StringUtils.equalsIgnoreCaseNullSafe(dids, deviceId)) {
            Message msg = handler.obtainMessage(239);
            msg.obj = deives;
            msg.sendToTarget();
        }
    }

    /**
     * 删除设备成功
     *
     * @param nid   网关
     * @param dids  设备
     * @param items 子设备列表
     */
    @Override
    public void onDeviceItemsRemoved(String nid, String dids, List<SensorDevice> items) {
        if (hasAdminRights && StringUtils.equalsIgnoreCaseNullSafe(dids, deviceId)) {
            Message msg = handler.obtainMessage(239);
            msg.obj = items;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStatusUpdateById(String nid, String houseId, String elementDid, SensorType type, NetworkType netType) {
    }

    /**
     * 子设备状态
     *
     * @param nid      网关
     * @param did      设备
     * @param subDid   子设备
     * @param callUser 内容
     * @param type     类型
     */
    @Override
    public void onDeviceItemStatus(String nid, String did, String subDid, String callUser, SensorType type) {
        // Posts message 249 with the sub-device id in the bundle and the text in obj. arg1 0 marks
        // this source, while onSystemMessage sends 1 and is not gated on admin rights.
        if (hasAdminRights && did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(249);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            msg.setData(bundle);
            msg.obj = callUser;
            msg.arg1 = 0;
            msg.sendToTarget();
        }
    }

    /**
     * 子设备更新
     *
     * @param nid    网关
     * @param did    设备
     * @param subDid 子设备
     * @param name   内容
     */
    @Override
    public void onAddFailed(String nid, String did, String subDid, String name) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(246);
            msg.obj = name;
            msg.sendToTarget();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Unregisters from the same four dispatchers loadData registered with. It then clears the
        // handler queue so no pending message is handled after release.
        DeviceInfoHub.getInstance().unregister(this);
        EventDispatcher.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 订阅事件
     */
    @Override
    public void loadData() {
        CallbackDispatcher.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
        DeviceInfoHub.getInstance().register(this);
    }

    /**
     * 消息
     */
    @Override
    public void onDeviceInfos(ArrayList<Notification2> notification) {
    }

    @Override
    public void onTextThirdD(String nid, String groupId, final String elementId) {
    }

    @Override
    public void onAlarmAcknowledged(String from, String to) {
    }

    /**
     * 管理员列表
     */
    @Override
    public void onHistoryLoaded(String nid, List<AccessEntry> result, boolean newOrder) {
        // Acts only when newOrder is false. Here nid is compared with deviceId case-sensitively,
        // while onLevelChanged ignores case.
        if (hostEnabled && !newOrder && StringUtils.equalsNullSafe(nid, deviceId)) {
            Message msg = handler.obtainMessage(250);
            // result is dereferenced without a null check. A user count arrives either as this
            // list size or directly from onLevelChanged, both as message 250.
            msg.arg1 = result.size();
            msg.sendToTarget();
        }
    }

    /**
     * 用户列表
     *
     * @param nid   网关
     * @param count 用户数量
     */
    @Override
    public void onLevelChanged(String nid, int count) {
        if (hostEnabled && nid != null && nid.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(250);
            msg.arg1 = count;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPasswordChanged(String from, String to) {
        // The from argument is compared with deviceId; the new value goes in obj as message 251.
        if (StringUtils.equalsIgnoreCaseNullSafe(from, deviceId)) {
            Message msg = handler.obtainMessage(251);
            msg.obj = to;
            msg.sendToTarget();
        }
    }

    /**
     * 子设备信息
     *
     * @param from       设备
     * @param elementDid 子设备
     * @param to         内容
     */
    public void onSystemMessage(String from, String elementDid, String to) {
        if (from != null && from.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(249);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.subDid.getKey5(), elementDid);
            msg.setData(bundle);
            msg.obj = to;
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdE(String arg1, String arg2, String arg3) {
    }

    /**
     * 状态更新
     *
     * @param nid      网关
     * @param did      设备
     * @param subDid   子设备
     * @param callUser 用户名
     * @param enable   状态
     */
    public void onStatusIndexUpdate(String nid, String did, String subDid, String callUser, int enable) {
        // Only did is checked, with no admin gate, unlike onStatusUpdate which shares message 244.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            Message msg = handler.obtainMessage(244);
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemEvent(String id, String did, String subDid, SensorDevice device) {
    }

    @Override
    public void onHistoryAdded(String id, String did, String subDid, String remoteId, int index) {
    }

    @Override
    public void onDeviceItemError(String arg1, String arg2, String arg3, String arg4) {
    }

    @Override
    public void onDeviceItemWarning(String arg1, String arg2, String arg3, String arg4) {
    }
}
