/*
 * Shows a swipeable page per gateway device, each listing that device's strategies or sensor
 * linkages, with page dots, an empty placeholder and title-bar refresh and add buttons. Service
 * callbacks never touch views directly: each packs its data into a Message with a numeric code and
 * sends it to handler, so the work is deferred to the handler's thread. The package-private
 * methods below then change rosterRecords in place, call notifyDataSetChanged on pagerAdapter, and
 * rebind the visible page only when the changed device is the current one. initViews must run
 * before registerListeners delivers anything, and unregisterListeners drops messages still queued.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.ConnectionCallback2;
import com.sn.vhome.service.callback.TaskCallback;
import com.sn.vhome.service.callback.GroupCallback;
import com.sn.vhome.service.callback.ReadCallback;
import com.sn.vhome.service.callback.StrategyInfoListener;
import com.sn.vhome.service.callback.PairEventListener;
import com.sn.vhome.service.callback.RosterStrategyListener;
import com.sn.vhome.service.callback.StrategyBatchCallback;
import com.sn.vhome.service.callback.ReportCallback;
import com.sn.vhome.service.callback.ResultCallback;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.mode.ModeHome;
import com.sn.vhome.ui.strategy.mode.ModeSleep;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Many of the listener methods below have empty bodies; the others only build a Message and send
 * it, apart from the capability checks and the label text prepared in a few of them.
 */
public class MainStrategyFragment extends TitleBarFragment implements ConnectionCallback2, TaskCallback, GroupCallback, ReadCallback, StrategyInfoListener,
        PairEventListener, RosterStrategyListener, StrategyBatchCallback, ReportCallback, ResultCallback, PermissionMapCallback,
        StrategyChangeCallback, PasswordListener, AlarmListener, GroupListener {
    /**
     * 当前的列表模式
     */
    ListMode currentMode = ListMode.all;
    /**
     * 策略列表
     */
    ViewPager viewPager;
    /**
     * 下拉刷新
     */
    SwipyRefreshLayout refreshLayout;
    /**
     * Every callback routes through this handler; unregisterListeners clears its queue.
     */
    private Handler handler = new MainMessageHandler2(this);
    private LinearLayout dotsLayout;
    /**
     * dotViews, pageViews and rosterRecords run in parallel: populateRoster adds one entry to each
     * per shown device, so index i in each list refers to the same page.
     */
    List<ImageView> dotViews;
    private List<View> pageViews;
    /**
     * pagerAdapter receives this same list instance in initViews, so it is cleared and refilled in
     * place and never reassigned.
     */
    List<RosterStrategyRecord> rosterRecords;
    RosterPagerAdapter pagerAdapter;
    private View emptyView;
    private TitleBarImageHolder addMenuItem;
    TitleBarRefreshHolder progressView;
    /**
     * Devices already requested through handleCurrentItem(true); Set.add returning false keeps a
     * forced request to once per device.
     */
    private Set<String> requestedDids;
    /**
     * Set to null in unregisterListeners, after which showDeleteDialog does nothing.
     */
    private PromptDialog deleteDialog;

    /**
     * 跳到相应的策略页面
     *
     * @param modeId   模式id
     * @param strategy 策略
     */
    void startModeActivity(Ne500Defines.InternalModeId modeId, StrategyRecord strategy) {
        // Stays null for any mode other than noneBody, haveBody or sleep, which leads to the
        // params_error toast instead of starting an activity.
        Intent toAgain = null;
        switch (modeId) {
            case noneBody:
            case haveBody:
                // noneBody and haveBody both open ModeHome and do not ask it to fetch the mode
                // again.
                toAgain = new Intent(context, ModeHome.class);
                // 是否需要重新获取一下模式
                toAgain.putExtra("needGetMode", false);
                break;
            case sleep:
                // sleep opens ModeSleep and asks it to fetch the mode again.
                toAgain = new Intent(context, ModeSleep.class);
                // 是否需要重新获取一下模式
                toAgain.putExtra("needGetMode", true);
                break;
            default:
                break;
        }
        if (null != toAgain) {
            // The extras below copy the strategy's existence flags, ids, enabled state, name and
            // type so the target screen can work without another lookup.
            toAgain.putExtra("hasStrategy", strategy.isExistSubStrategy());
            toAgain.putExtra("hasMode", strategy.isExist());
            toAgain.putExtra(IntentKey.nid.getKey5(), strategy.getNid());
            toAgain.putExtra(IntentKey.did.getKey5(), strategy.getDid());
            toAgain.putExtra(IntentKey.enabled.getKey5(), strategy.isEnable());
            if (strategy.isExist()) {
                // 如果已经存在某模式则为查看模式
                toAgain.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
            } else {
                // 如果不存在某模式则为编辑模式（创建）
                toAgain.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
            }
            toAgain.putExtra(IntentKey.strategyId.getKey5(), strategy.getSubStrategyId());
            toAgain.putExtra(IntentKey.id.getKey5(), strategy.getStrategyId());
            toAgain.putExtra(IntentKey.name.getKey5(), strategy.getName());
            toAgain.putExtra(IntentKey.strategyType.getKey5(), strategy.getStrategyType());
            // startActivity is used rather than startActivityForResult, so this screen gets no
            // result back through onActivityResult.
            startActivity(toAgain);
        } else {
            showToast(R.string.params_error);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(View root) {
        // Created here, so handleCurrentItem(true) cannot run before initViews.
        requestedDids = new HashSet<>();
        // 刷新按钮
        progressView = getTitleBar().addRefreshHolder(new ReloadClickListener(this));
        // 创建一个策略
        addMenuItem = getTitleBar().addImageHolder(R.drawable.titlebar_ic_add, new AddStrategyClickListener(this));
        // Hidden at first; refreshEmptyState shows it once the adapter has at least one page.
        addMenuItem.hide();
        /* 内容部分 */
        // 下拉刷新
        refreshLayout = (SwipyRefreshLayout) root.findViewById(R.id.refresh_layout);
        // Pull-to-refresh starts disabled even though a listener is attached two lines below.
        refreshLayout.setEnabled(false);
        // 策略列表
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        // 设置dot
        dotsLayout = (LinearLayout) root.findViewById(R.id.viewpager_dots);
        rosterRecords = new ArrayList<>();
        dotViews = new ArrayList<>();
        pageViews = new ArrayList<>();
        // The adapter shares pageViews and rosterRecords with this fragment, so changes made here
        // show after notifyDataSetChanged or updateData.
        pagerAdapter = new RosterPagerAdapter(context, pageViews, rosterRecords);
        pagerAdapter.setItemListener(new StrategyItemActionListener(this));
        // Keeps up to five pages on each side of the current one alive, so rebinding the current
        // page does not recreate its neighbours.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
        // 空列表
        emptyView = root.findViewById(R.id.nothing_layout);
        emptyView.setOnClickListener(new EmptyClickListener3(this));
        View noDeviceTag = root.findViewById(R.id.nothing_tag);
        noDeviceTag.setOnClickListener(new InfoClickListener(this));
        // The dialog is built once per initViews and reused for every delete prompt.
        initDeleteDialog();
    }

    @Override
    public void registerListeners() {
        // Three dispatchers deliver the listener interfaces above; unregisterListeners removes
        // this fragment from the same three.
        EventDispatcher5.getInstance().register(this);
        EventDispatcher3.getInstance().addListener(this);
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    public void unregisterListeners() {
        EventDispatcher5.getInstance().unregister(this);
        EventDispatcher3.getInstance().removeListener(this);
        CallbackDispatcher.getInstance().unregister(this);
        // A null token removes every pending message, so no queued update runs against this
        // fragment after it unregisters.
        handler.removeCallbacksAndMessages(null);
        dismissDeleteDialog();
        // Dismissed first, then dropped.
        deleteDialog = null;
    }

    @Override
    public void onAlarmRecord(DeviceRecord device) {
        // Only devices with a zigbee or ne433 module post code 233 with the device name as did;
        // others, or a missing service, post nothing.
        if (device != null) {
            String did = device.getName();
            if (did != null && service != null) {
                if (service.hasModule(did, ModuleType.zigbee) || service.hasModule(did, ModuleType.ne433)) {
                    Message b = handler.obtainMessage(233);
                    b.obj = did;
                    b.sendToTarget();
                }
            }
        }
    }

    @Override
    public void onAlarmRange(String nid, Long start, Long end, Date stamp) {
    }

    @Override
    public void onConnectionInfo(String nid, String did, SensorLinkage sl) {
        // Both ids must be non-null; the linkage object itself is not forwarded, only nid and did
        // in the bundle under code 243.
        if (nid != null && did != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.did.getKey5(), did);
            Message message = handler.obtainMessage(243);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onReadResult(String nid, String did, SensorLinkage sl, String errorMessage) {
    }

    @Override
    public void onStrategyInfoChanged(String nid, String did, StrategyInfoRecord strategy) {
        if (nid != null && did != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.did.getKey5(), did);
            // Code 251 is also what onStrategyChanged sends, so both events take the same handling
            // path.
            Message message = handler.obtainMessage(251);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyInfoNamed(String nid, String did, StrategyInfoRecord strategy, String attributeName) {
    }

    @Override
    public void onTaskStarted(String nid, String did, String path) {
        // No null check: did may be null in the bundle, and the path travels as obj under code
        // 242.
        Message message = handler.obtainMessage(242);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        message.setData(bundle);
        message.obj = path;
        message.sendToTarget();
    }

    @Override
    public void onStrategyChanged(String nid, String did, String uuid, StrategyInfoRecord record) {
        // 策略发生变化
        if (nid != null && did != null) {
            // Same nid/did bundle and code 251 as onStrategyInfoChanged; uuid and record are not
            // forwarded.
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.did.getKey5(), did);
            Message message = handler.obtainMessage(251);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyChangedWithTag(String nid, String did, String uuid, StrategyInfoRecord record, String tag) {
    }

    @Override
    public void onConnectionResult(String nid, String did, String uuid, String errorMessage) {
    }

    @Override
    public void onGroupResult(String nid, String did, String uuid, String path, String errorMessage) {
    }

    @Override
    public void onGroupMembers(String nid, String did, String groupIndex, List<SensorLinkage> members) {
    }

    @Override
    public void onGroupListResult(String nid, String did, String uuid, String path, List<SensorLinkage> outputList) {
    }

    @Override
    public void onGroupList(String nid, String did, List<SensorLinkage> groups) {
        // Unlike onStrategyBatchAdded, only the ne433 module triggers code 233 here; the group
        // list is forwarded through sendStrategyList either way.
        if (did != null && service != null && service.hasModule(did, ModuleType.ne433)) {
            Message message2 = handler.obtainMessage(233);
            message2.obj = did;
            message2.sendToTarget();
        }
        sendStrategyList(nid, did, groups);
    }

    @Override
    public void onRosterStrategies(List<RosterStrategyRecord> strategies) {
        // 刷新策略列表
        List<RosterStrategyRecord> rosterStrategyRecord = new ArrayList<>();
        // Both maps are keyed by did, so if two records share a did the later record's check wins.
        Map<String, Boolean> isNe433;
        Map<String, Boolean> isZigbee;
        isNe433 = new HashMap<>();
        isZigbee = new HashMap<>();
        // With a null input the list and both maps stay empty, but all three messages are still
        // sent.
        if (strategies != null) {
            RosterStrategyRecord sr = null;
            boolean checkZigbee = false;
            boolean checkNe433 = false;
            for (RosterStrategyRecord s : strategies) {
                // Each record is wrapped in a new RosterStrategyRecord built with the application
                // context.
                sr = new RosterStrategyRecord(context.getApplicationContext(), s);
                checkZigbee = DeviceCapabilityUtils.checkCapability(service, s.getNid(), s.getDid(), s.getRosterType(), ModuleType.zigbee);
                checkNe433 = DeviceCapabilityUtils.checkCapability(service, s.getNid(), s.getDid(), s.getRosterType(), ModuleType.ne433);
                rosterStrategyRecord.add(sr);
                isNe433.put(s.getDid(), checkNe433);
                isZigbee.put(s.getDid(), checkZigbee);
            }
        }
        // Sent in the order 236, 235, 255 with no delay, so the handler receives both capability
        // maps before the roster list.
        Message message6 = handler.obtainMessage(236);
        message6.obj = isNe433;
        message6.sendToTarget();
        Message message5 = handler.obtainMessage(235);
        message5.obj = isZigbee;
        message5.sendToTarget();
        Message message = handler.obtainMessage(255);
        message.obj = rosterStrategyRecord;
        message.sendToTarget();
    }

    @Override
    public void onPermissionMapChanged(String nid, String did, String uuid, boolean isOnline, Map<String, Boolean> jsonMap, int progress) {
        // A null map becomes an empty HashMap, so the message obj is never null.
        Map<String, Boolean> thisMap = jsonMap;
        if (jsonMap == null) {
            thisMap = new HashMap<>();
        }
        Message message = handler.obtainMessage(247);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.strategyId.getKey5(), uuid);
        message.setData(bundle);
        message.obj = thisMap;
        // arg1 carries the online flag: 1 for online, 0 for offline.
        message.arg1 = isOnline ? 1 : 0;
        message.sendToTarget();
    }

    @Override
    public void onPermissionMapNamed(String nid, String did, String uuid, boolean isOnline, Map<String, Boolean> jsonMap, int progress, String key) {
        // Only the key is forwarded under code 246; the map and progress are dropped.
        Message message = handler.obtainMessage(246);
        message.obj = key;
        message.sendToTarget();
    }

    @Override
    public void onReadLoaded(String nid, String did, SensorLinkage sl) {
        Message message = handler.obtainMessage(238);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.nid.getKey5(), nid);
        bundle.putString(IntentKey.did.getKey5(), did);
        message.setData(bundle);
        // sl must be non-null: its label and action remark are built here, before posting, using
        // the application context.
        sl.setLabel(sl.describe(context.getApplicationContext()));
        sl.setRemark(sl.describeActions(context.getApplicationContext()));
        message.obj = sl;
        message.sendToTarget();
    }

    @Override
    public void onGroupRemoved(String nid, String did, String groupName) {
        Message message = handler.obtainMessage(239);
        message.obj = groupName;
        message.sendToTarget();
    }

    @Override
    public void onReportReceived(String nid, String did, String uuid, String eventType) {
        // Only the event type reaches the handler, under code 252.
        Message b = handler.obtainMessage(252);
        b.obj = eventType;
        b.sendToTarget();
    }

    @Override
    public void onResultReady(String nid, String did, String uuid, String groupId, String command) {
    }

    @Override
    public void onGroupMembersRemoved(String nid, String did, String groupId, List<SensorLinkage> members) {
    }

    @Override
    public void onStrategyBatchAdded(String nid, String did, List<StrategyRecord> strategies) {
        // 批量策略改变
        if (did != null && service != null && service.hasModule(did, ModuleType.zigbee)) {
            Message message2 = handler.obtainMessage(233);
            message2.obj = did;
            message2.sendToTarget();
        }
        Message message = handler.obtainMessage(245);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.nid.getKey5(), nid);
        bundle.putString(IntentKey.did.getKey5(), did);
        message.setData(bundle);
        // Sorts the caller's list in place by StrategyRecord's natural order; strategies must be
        // non-null or this throws.
        Collections.sort(strategies);
        message.obj = strategies;
        message.sendToTarget();
    }

    @Override
    public void onGroupChanged(String nid) {
    }

    @Override
    public void onResultFailed(String nid, String did, String uuid, String name) {
        Message message = handler.obtainMessage(234);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.strategyId.getKey5(), uuid);
        message.setData(bundle);
        message.obj = name;
        message.sendToTarget();
    }

    @Override
    public void onGroupMembersAdded(String nid, String did, String groupId, List<SensorLinkage> members) {
    }

    @Override
    public void onGroupAdded(List<Device2> devices) {
        // 设备数量改变
        if (devices != null && service != null) {
            // Counts devices having either module, each counted once: for three devices where one
            // has ne433, one has zigbee and ne433, and one has neither, arg1 is 2.
            int messageCount = 0;
            for (Device2 device : devices) {
                if (service.hasModule(device.did, ModuleType.ne433) || service.hasModule(device.did, ModuleType.zigbee)) {
                    messageCount++;
                }
            }
            // 设备改变
            Message message = handler.obtainMessage(250);
            message.arg1 = messageCount;
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyBatchRemoved(String nid, String did, String name) {
        // Carries no data, just code 244.
        Message message = handler.obtainMessage(244);
        message.sendToTarget();
    }

    @Override
    public void onTaskDone(String nid, String did, String uuid, String path) {
        // Only the task path travels, as obj under code 241.
        Message message = handler.obtainMessage(241);
        message.obj = path;
        message.sendToTarget();
    }

    @Override
    public void onGroupRemoved(List<Device2> devices) {
    }

    @Override
    public void onPasswordChanged(String did, String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        // Code 237 carries the event type as obj and the did in the bundle.
        Message message4 = handler.obtainMessage(237);
        message4.obj = eventType;
        message4.setData(bundle);
        message4.sendToTarget();
    }

    @Override
    public void onReportCompleted(String nid, String did, String reportId) {
        // Code 253 carries the report id as obj with nid and did in the bundle.
        Message message = handler.obtainMessage(253);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.nid.getKey5(), nid);
        message.setData(bundle);
        message.obj = reportId;
        message.sendToTarget();
    }

    @Override
    public void onGroupError(String nid, String did, String uuid, String errorMessage) {
    }

    @Override
    public void onAlarmCleared(String nid, String did) {
    }

    @Override
    public void onGroupFailure(String nid, String did, String uuid, String name) {
    }

    @Override
    public void onPairEvent(String nid, String did, String uuid, String notice) {
        // Only the notice text travels, under code 248.
        Message message2 = handler.obtainMessage(248);
        message2.obj = notice;
        message2.sendToTarget();
    }

    /**
     * Asks the service for the roster progress code; an offline code shows the failure and stops
     * the spinner, any other code starts the spinner and switches to ListMode.all. With no service
     * nothing happens.
     */
    public void loadStrategies() {
        if (service != null) {
            int progressCode = service.getRosterCode();
            if (DeviceCapabilityUtils.isOfflineCode(progressCode)) {
                showSubmitFailure(progressCode);
                progressView.setLoadingState(false);
            } else {
                progressView.setLoadingState(true);
                currentMode = ListMode.all;
            }
        }
    }

    @Override
    public void onPairText(String nid, String did, String notice) {
        // Code 249 carries just the notice, like onPairEvent uses 248.
        Message message = handler.obtainMessage(249);
        message.obj = notice;
        message.sendToTarget();
    }

    @Override
    public void onAlarmAcknowledged(String nid, String rid) {
    }

    @Override
    public void onAlarmMuted(String nid, String rid) {
    }

    @Override
    public void onPasswordReset(String nid, String rid) {
    }

    /**
     * The record is stored as the dialog tag so the dialog callback can get it back; the prompt is
     * delete_prompt formatted with the strategy name.
     */
    private void showDeleteDialog(StrategyRecord strategy) {
        if (deleteDialog != null) {
            deleteDialog.setMessage(String.format(getString(R.string.delete_prompt), strategy.getName()));
            deleteDialog.setTag(strategy);
            deleteDialog.show();
        }
    }

    void setTitleTag4(String tag) {
        getTitleBar().setTitleTag(tag);
    }

    /**
     * 按策略刷新
     */
    void refreshStrategyMode(String nid, String did) {
        // Queries by nid and did; an offline code leaves the spinner and currentMode untouched, so
        // there is no failure message here, unlike loadStrategies.
        if (service != null) {
            int progressCode = service.queryStrategyCode(nid, did);
            if (!DeviceCapabilityUtils.isOfflineCode(progressCode)) {
                progressView.setLoadingState(true);
                // 准备按策略加载
                currentMode = ListMode.strategy;
            }
        }
    }

    /**
     * The first record whose did matches, ignoring case, gets the new list; with no match nothing
     * is redrawn.
     */
    void setStrategyList(String did, List<Object> children) {
        // 写内容到成员变量
        // 刷新界面
        boolean needRefresh = false;
        for (RosterStrategyRecord record : rosterRecords) {
            if (record == null) {
                continue;
            }
            if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                record.setStrategyList(children);
                needRefresh = true;
                break;
            }
        }
        if (needRefresh) {
            pagerAdapter.notifyDataSetChanged();
            // notifyDataSetChanged alone leaves the already bound current page stale, so it is
            // rebound when it shows this device.
            if (StringUtils.equalsIgnoreCaseNullSafe(did, currentDid())) {
                refreshCurrentPage();
            }
        }
    }

    /**
     * jsonMap maps strategy id to enabled state and must be non-null. Only the first roster whose
     * did matches is scanned.
     */
    void updateStrategyEnabled(String did, Map<String, Boolean> jsonMap) {
        boolean needRefresh = false;
        for (RosterStrategyRecord record : rosterRecords) {
            if (record != null && StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                int count = 0;
                if (record.getStrategyList() != null) {
                    for (Object o : record.getStrategyList()) {
                        if (o instanceof StrategyRecord) {
                            StrategyRecord sr = (StrategyRecord) o;
                            if (sr != null && sr.getStrategyId() != null) {
                                if (jsonMap.containsKey(sr.getStrategyId())) {
                                    sr.setIsEnable(jsonMap.get(sr.getStrategyId()));
                                    needRefresh = true;
                                    count++;
                                    // Stops early once every map entry has been applied: with two
                                    // ids both found, the scan ends after the second match. Ids
                                    // missing from the list make it scan to the end.
                                    if (count == jsonMap.size()) {
                                        // 所有信息都修改了，离开循环
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Leaves the roster loop after the first matching device, whether or not any
                // strategy changed.
                break;
            }
        }
        if (needRefresh) {
            pagerAdapter.notifyDataSetChanged();
            if (StringUtils.equalsIgnoreCaseNullSafe(did, currentDid())) {
                refreshCurrentPage();
            }
        }
    }

    void handleCurrentItem(boolean force) {
        // Takes the roster shown at the current pager position; null here means there is nothing
        // to show, so the whole roster is reloaded.
        RosterStrategyRecord record = pagerAdapter.getRoster(viewPager.getCurrentItem());
        if (record != null) {
            // force: 每个设备只请求一次
            if (!force || requestedDids.add(record.getDid())) {
                // Expanded devices load strategies; otherwise enabled devices load linkages;
                // devices with neither flag set request nothing.
                Boolean isG = pagerAdapter.getExpanded(record.getDid());
                if (isG != null && isG) {
                    refreshStrategyMode(record.getNid(), record.getDid());
                } else {
                    isG = pagerAdapter.getEnabled(record.getDid());
                    if (isG != null && isG) {
                        markLinkageMode(record.getNid(), record.getDid());
                    }
                }
            }
        } else {
            loadStrategies();
        }
    }

    final void markLinkageMode(String nid, String did) {
        if (service != null) {
            // Both null arguments ask for the device's linkages without narrowing to a group or
            // item.
            int progressCode = service.queryLinkageCode(nid, did, null, null);
            if (!DeviceCapabilityUtils.isOfflineCode(progressCode)) {
                progressView.setLoadingState(true);
                // 准备按联动加载
                currentMode = ListMode.linkage;
            }
        }
    }

    /**
     * Rebuilds every page from scratch; a null argument is treated as an empty roster, and
     * elements must be non-null since each did is read.
     */
    void populateRoster(List<RosterStrategyRecord> rosterStrategyRecord) {
        if (rosterStrategyRecord == null) {
            rosterStrategyRecord = new ArrayList<>();
        }
        rosterRecords.clear();
        // All three parallel lists and the dot row are cleared together so they stay the same
        // length.
        dotsLayout.removeAllViews();
        dotViews.clear();
        pageViews.clear();
        boolean isGriddedView = false;
        boolean isTextView = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (RosterStrategyRecord record : rosterStrategyRecord) {
            Boolean g = pagerAdapter.getExpanded(record.getDid());
            Boolean t = pagerAdapter.getEnabled(record.getDid());
            isGriddedView = g != null && g;
            isTextView = t != null && t;
            // The enabled flag is tested first, so a device flagged both enabled and expanded gets
            // the list layout, not the grid.
            if (isTextView) {
                View vv = inflater.inflate(R.layout.view_main_strategy_listview, null);
                pageViews.add(vv);
            } else if (isGriddedView) {
                View vv = inflater.inflate(R.layout.view_main_strategy_gridview, null);
                pageViews.add(vv);
            } else {
                // 忽略
                continue;
            }
            rosterRecords.add(record);
            ImageView dot = new ImageView(context);
            dot.setPadding(5, 0, 5, 0);
            dot.setImageResource(R.drawable.page_dot_unselect_1);
            dotViews.add(dot);
            dotsLayout.addView(dot);
        }
        pagerAdapter.updateData(pageViews, rosterRecords);
        // The current item may now be past the end of a shorter roster, so the title is only set
        // while the index is in range.
        if (viewPager.getCurrentItem() < rosterRecords.size()) {
            setTitleTag4(rosterRecords.get(viewPager.getCurrentItem()).getGwName());
        }
        // 刷新当前页
        refreshCurrentPage();
        // Dots appear only with two or more pages; the dot at the current index is marked
        // selected, the rest keep the unselected image.
        if (pagerAdapter.getCount() > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() < dotViews.size()) {
                dotViews.get(viewPager.getCurrentItem()).setImageResource(R.drawable.page_dot_select_1);
            }
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
        // Runs last so the empty view and add button reflect the final page count.
        refreshEmptyState();
    }

    void setGwName(String did, String gwName) {
        // Either argument null ends the call before the roster or title is touched.
        if (did == null || gwName == null) {
            return;
        }
        for (RosterStrategyRecord record : rosterRecords) {
            if (record == null) {
                continue;
            }
            if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                record.setGwName(gwName);
                break;
            }
        }
        // The title is updated when the device's page is the current one, even if no record's name
        // changed above.
        int idx = pagerAdapter.indexOfDevice(did);
        if (idx == viewPager.getCurrentItem()) {
            setTitleTag4(gwName);
        }
    }

    /**
     * 如果已经存在就替换掉
     */
    void replaceLinkageItem(String did, String groupId, SensorLinkage sl) {
        // Linkages are matched by name against groupId case-sensitively, while the device did
        // match ignores case.
        if (did == null || groupId == null) {
            return;
        }
        boolean replaced = false;
        for (RosterStrategyRecord record : rosterRecords) {
            if (record == null) {
                continue;
            }
            if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                if (record.getStrategyList() != null) {
                    for (Object item : record.getStrategyList()) {
                        if (item instanceof SensorLinkage) {
                            SensorLinkage p = (SensorLinkage) item;
                            if (StringUtils.equalsNullSafe(groupId, p.getName())) {
                                // 替换
                                p.copyFrom(sl);
                                replaced = true;
                                break;
                            }
                        }
                    }
                } else {
                    // list 为空，直接退出
                    return;
                }
                break;
            }
        }
        if (replaced) {
            pagerAdapter.notifyDataSetChanged();
            if (StringUtils.equalsIgnoreCaseNullSafe(did, currentDid())) {
                refreshCurrentPage();
            }
        }
    }

    /**
     * Finds the strategy by id in the matching device's list and sets its background image type.
     */
    void setBackImgType(String did, String id, String imgId) {
        boolean fromMemory = false;
        for (RosterStrategyRecord record : rosterRecords) {
            if (record == null) {
                continue;
            }
            if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                if (record.getStrategyList() != null) {
                    for (Object o : record.getStrategyList()) {
                        if (o instanceof StrategyRecord) {
                            StrategyRecord sr = (StrategyRecord) o;
                            if (sr != null && StringUtils.equalsNullSafe(id, sr.getStrategyId())) {
                                StrategyRecord.PrivateData pd = sr.getPrivateData();
                                // A strategy with no private data gets a new PrivateData, so the
                                // image type is never dropped.
                                if (pd == null) {
                                    pd = new StrategyRecord.PrivateData();
                                }
                                pd.setBackImgType(imgId);
                                sr.setPrivateData(pd);
                                fromMemory = true;
                                break;
                            }
                        }
                    }
                } else {
                    // list 为空，直接退出
                    return;
                }
                break;
            }
        }
        // 图片的修改
        if (fromMemory) {
            pagerAdapter.notifyDataSetChanged();
            if (StringUtils.equalsIgnoreCaseNullSafe(did, currentDid())) {
                refreshCurrentPage();
            }
        }
    }

    private void sendStrategyList(String nid, String did, List<SensorLinkage> output) {
        // A null list sends nothing; otherwise each linkage gets its label and remark before
        // posting under code 240.
        if (output != null) {
            for (SensorLinkage sl : output) {
                sl.setLabel(sl.describe(context.getApplicationContext()));
                sl.setRemark(sl.describeActions(context.getApplicationContext()));
            }
            Message message = handler.obtainMessage(240);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.did.getKey5(), did);
            message.setData(bundle);
            message.obj = output;
            message.sendToTarget();
        }
    }

    /**
     * 删除策略内的某个一级元素
     *
     * @param did 网关
     * @param id  内部id
     */
    final void removeStrategyItem(String did, String id) {
        if (did == null || id == null) {
            return;
        }
        boolean removed = false;
        // The labelled break leaves both loops right after remove, so the for-each iterator is
        // never advanced over the modified list, which would throw
        // ConcurrentModificationException.
        search:
        for (RosterStrategyRecord record : rosterRecords) {
            if (record == null) {
                continue;
            }
            if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                if (record.getStrategyList() != null) {
                    for (Object item : record.getStrategyList()) {
                        if (item instanceof StrategyRecord) {
                            StrategyRecord p = (StrategyRecord) item;
                            if (StringUtils.equalsNullSafe(id, p.getStrategyId())) {
                                // 删除
                                record.getStrategyList().remove(p);
                                removed = true;
                                break search;
                            }
                        } else if (item instanceof SensorLinkage) {
                            SensorLinkage sl = (SensorLinkage) item;
                            if (StringUtils.equalsNullSafe(id, sl.getName())) {
                                record.getStrategyList().remove(sl);
                                removed = true;
                                break search;
                            }
                        }
                    }
                } else {
                    // list 为空，直接退出
                    return;
                }
                // The device matched but nothing had the id, so the search stops without a redraw.
                break;
            }
        }
        if (removed) {
            pagerAdapter.notifyDataSetChanged();
            if (StringUtils.equalsIgnoreCaseNullSafe(did, currentDid())) {
                refreshCurrentPage();
            }
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    private void initDeleteDialog() {
        deleteDialog = new PromptDialog(context, R.style.DefaultDialogStyle);
        deleteDialog.setListener(new StrategyDialogCallback(this));
    }

    /**
     * 刷新空列表状态
     */
    final void refreshEmptyState() {
        // With zero pages the pager is hidden, the add button hidden and the title reset to the
        // main_tab_2 string.
        if (pagerAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            addMenuItem.show();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            addMenuItem.hide();
            setTitleTag4(getString(R.string.main_tab_2));
        }
    }

    /**
     * 当前page对应设备did
     */
    private String currentDid() {
        // Null when the pager index has no roster, so per-device redraws then never match.
        RosterStrategyRecord record = pagerAdapter.getRoster(viewPager.getCurrentItem());
        return record != null ? record.getDid() : null;
    }

    /**
     * 刷新当前的page view
     */
    private void refreshCurrentPage() {
        // The index check avoids binding a page beyond the adapter's count after the roster
        // shrinks.
        if (viewPager.getCurrentItem() < pagerAdapter.getCount()) {
            pagerAdapter.bindPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_strategy;
    }

    @Override
    public void reload() {
        // The title-bar reload path goes straight to a full roster load.
        loadStrategies();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255: {
                // 返回的策略需要删除时弹出确认框
                if (4095 == resultCode) {
                    StrategyRecord record = (StrategyRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
                    showDeleteDialog(record);
                }
                break;
            }
        }
    }
}
