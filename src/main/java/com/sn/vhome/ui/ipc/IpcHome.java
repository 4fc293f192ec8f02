/*
 * Runs a screen for one parent device, identified by nodeId and deviceId. The screen has a
 * horizontal pager of ItemInfo pages that always ends in a "search" page, and a ListView of
 * DeviceInfo2 rows. Callbacks from the three dispatchers registered in loadData drop events whose
 * did does not match deviceId, then post coded messages to handler with the payload in obj and a
 * subDid in the Bundle. The update methods change entries in devices in place and refresh
 * deviceAdapter. Searches and account submissions switch the pager area into a progress state, and
 * account submissions also start a polling timer with a deadline message. release cancels the
 * registrations, timers, queued messages and the dialog.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.ShareState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.DeviceUpdateListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.PairCallback;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.service.callback.SearchListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Many listener methods are left empty; only the callbacks that post to handler affect the screen.
 */
public class IpcHome extends TitleBarActivity implements DeviceEventListener,DeviceEventListener2,AddDeviceListener,
        DeviceStateListener, SearchListener, DeviceUpdateListener, DetailCallback, PairCallback, ItemListCallback, DisplayListener,PushListener,
        DeviceStatusListener {
    private ListView listView;
    List<DeviceInfo2> devices;
    IpcListAdapter deviceAdapter;
    TitleBarRefreshHolder titleAction;
    String nodeId, deviceId, deviceName;
    /**
     * Set from hasIpcPermission during view setup; while false, updateViewState shows state 0 no
     * matter which key is passed.
     */
    boolean authorized = false;
    private FrameLayout topView;
    private View nothingGuide;
    private View progressFrame;
    private TextView loadingText;
    private HorizontalPageView pageView;
    private View loadingProgress;
    private View notAdminImg;
    private IpcPagerAdapter pageAdapter;
    /**
     * Holds one entry per pager page, in the same order as pageView's views: ItemInfo entries
     * first, then the string "search", which initPageView and refreshPages each append last.
     */
    private List<Object> pageItems;
    /**
     * timer and timerTask are non-null only between startPolling and the next cleanupTimers.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TwoButtonDialog accountDialog;
    EditText accountEdit, pwdEdit;
    private boolean ownerFlag = false;
    /**
     * Set by requestChange only after submitIpcAccount returns a non-offline code; pendingValue
     * keeps the submitted uid.
     */
    boolean pendingChange = false;
    String pendingValue = null;
    /**
     * All three are registered in loadData and unregistered in release, so callbacks only arrive
     * between those two calls.
     */
    private EventDispatcher deviceManager = EventDispatcher.getInstance();
    private EventDispatcher5 cloudManager = EventDispatcher5.getInstance();
    private EventDispatcher2 serviceManager = EventDispatcher2.getInstance();

    /**
     * Receives every message the callbacks post, so list and pager updates run in its message loop
     * instead of on the caller's thread.
     */
    Handler handler = new IpcHomeHandler(this);

    /**
     * Removes the pending deadline message (238) as well as the repeating task, so an old deadline
     * cannot fire after a new polling run starts. Both cancels are null-guarded, which makes
     * repeated calls harmless.
     */
    final void cleanupTimers() {
        handler.removeMessages(238);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    /**
     * devices is the same list object given to the adapter, so the update methods can change
     * entries in place and only call notifyDataSetChanged. ownerFlag keeps its false default when
     * nexusService is null.
     */
    private void initListView() {
        nothingGuide = findViewById(R.id.nothing_guide);
        listView = (ListView) findViewById(R.id.home_listview);
        devices = new ArrayList();
        deviceAdapter = new IpcListAdapter(this, devices);
        deviceAdapter.setItemListener(new DeviceActionListener(this));
        deviceAdapter.setService(nexusService);
        listView.setAdapter(deviceAdapter);
        if (nexusService != null) {
            ownerFlag = nexusService.isDeviceOwner(deviceId);
        }
    }

    /**
     * Key 0 shows the no-permission image and text, 1 shows the pager, 2 shows a spinner with
     * "searching", and 3 shows a spinner with "in setting". Any other key changes nothing. For
     * example, updateViewState(2) while authorized is false still shows state 0.
     */
    void updateViewState(int key) {
        if (!authorized) {
            key = 0;
        }
        switch (key) {
            case 0:
                progressFrame.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                notAdminImg.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.no_auth_add_ipc);
                break;
            case 1:
                pageView.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.GONE);
                break;
            case 2: {
                progressFrame.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                notAdminImg.setVisibility(View.GONE);
                loadingText.setText(R.string.searching);
            }
            break;

            case 3: {
                progressFrame.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                notAdminImg.setVisibility(View.GONE);
                loadingText.setText(R.string.in_setting);
            }
            break;
        }
    }

    /**
     * Opens the player only when subDid is present and the device type passes one of the two
     * capability checks; otherwise it shows params_error. The extras pass on the parent ids
     * together with this device's subDid, display text and type.
     */
    void openPlayer(DeviceInfo2 di) {
        if (di != null && di.getSubDid() != null) {
            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(di.getDeviceType()) || DeviceCapabilityUtils.isInCameraRange(di.getDeviceType())) {
                Intent intent = new Intent(this, IpcPlayer.class);
                intent.putExtra(IntentKey.nid.getKey5(), nodeId);
                intent.putExtra(IntentKey.did.getKey5(), deviceId);
                intent.putExtra(IntentKey.subDid.getKey5(), di.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), di.getDisplayText());
                intent.putExtra(IntentKey.type.getKey5(), di.getDeviceType());
                startActivity(intent);
            } else {
                showToast(R.string.params_error);
            }
        } else {
            showToast(R.string.params_error);
        }
    }

    /**
     * Clears both fields so earlier input never reappears, and stores tag on the dialog for its
     * click listener. Does nothing after release, which sets accountDialog to null.
     */
    void showDialog(Object tag) {
        if (accountDialog != null) {
            if (pwdEdit != null) {
                pwdEdit.setText(null);
            }
            if (accountEdit != null) {
                accountEdit.setText(null);
            }

            accountDialog.setTag(tag);
            accountDialog.show();
        }
    }

    /**
     * Rebuilds the pages without the ItemInfo whose name equals subDid. Non-ItemInfo entries such
     * as "search" are skipped here because refreshPages appends that marker again. A null subDid
     * leaves the pages as they are.
     */
    void filterPageItems(String subDid) {
        if (subDid != null) {
            List<ItemInfo> items = new ArrayList();
            for (Object item : pageItems) {
                if (item != null && item instanceof ItemInfo) {
                    ItemInfo ii = (ItemInfo) item;
                    if (!subDid.equals(ii.name)) {
                        items.add(ii);
                    }
                }
            }
            this.refreshPages(items);
        }
    }

    /**
     * Changes at most one row: the first whose subDid matches. Null arguments and
     * TransferType.unknown are ignored, so an unknown state never overwrites a known one.
     */
    void updateDeviceStatus(String subDeviceId, TransferType state) {
        if (devices != null && subDeviceId != null && state != null && state != TransferType.unknown) {
            for (DeviceInfo2 di : devices) {
                // Matching ignores case. A device whose getSubDid returns null is skipped, as in
                // updateDeviceField, which calls equalsIgnoreCase on the argument.
                if (di != null && subDeviceId.equalsIgnoreCase(di.getSubDid())) {
                    di.setTransferType(state);
                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Merges a status report into the first matching row. Each field is copied only when the
     * report has a usable value, except progress, which is always overwritten with ds.getIndex().
     */
    void updateDeviceInfo(String subDid, DeviceStatus ds) {
        if (devices != null && subDid != null && ds != null) {
            for (DeviceInfo2 di : devices) {
                if (di != null && subDid.equalsIgnoreCase(di.getSubDid())) {
                    // The version fields are copied when hasNew is null or any value other than
                    // unknown. For example, a report with hasNew unknown still updates share,
                    // transfer and record state, but keeps the old versions.
                    if (ds.getHasNew() == null || ds.getHasNew() != HasNewVersionState.unknown) {
                        di.setHardwareVersion(ds.getName());
                        // An empty image path keeps the existing software version rather than
                        // blanking it.
                        if (ds.getImagePath() != null && !"".equals(ds.getImagePath())) {
                            di.setSoftwareVersion(ds.getImagePath());
                        }
                        di.setNewDescription(ds.getFirmware());

                        di.setNewVersion(ds.getShareKey());
                    }

                    if (ds.getAutoMode() != null) {
                        di.setDefenceMode(ds.getAutoMode());
                    }
                    if (ds.getShare() != null && ds.getShare() != ShareState.unknown) {
                        di.setShareState(ds.getShare());
                    }
                    if (ds.getState() != null && ds.getState() != TransferType.unknown) {
                        di.setTransferType(ds.getState());
                    }
                    if (ds.getRecordState() != null) {
                        di.setRecordState(ds.getRecordState());
                    }
                    di.setProgress(ds.getIndex());

                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sets only the record state of the first matching row; a null authState is ignored.
     */
    void updateDeviceAuth(String subDid, RecordState authState) {
        if (devices != null && subDid != null && authState != null) {
            for (DeviceInfo2 di : devices) {
                if (di != null && subDid.equalsIgnoreCase(di.getSubDid())) {
                    di.setRecordState(authState);
                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Like updateDeviceAuth, but a non-null name is also applied through setDefenceModeFromText.
     */
    void updateDeviceAuthName(String subDid, RecordState authState, String name) {
        if (devices != null && subDid != null && authState != null) {
            for (DeviceInfo2 di : devices) {
                if (di != null && subDid.equalsIgnoreCase(di.getSubDid())) {
                    di.setRecordState(authState);
                    if (name != null) {
                        di.setDefenceModeFromText(name);
                    }
                    deviceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * isSSDI selects the match key: true compares subDid with getSubDid, false compares it with
     * getMac. Either way only the first match is renamed.
     */
    void updateDeviceField(String subDid, String newValue, boolean isSSDI) {
        if (devices != null && subDid != null && newValue != null) {
            if (isSSDI) {
                for (DeviceInfo2 di : devices) {
                    if (di != null && subDid.equalsIgnoreCase(di.getSubDid())) {
                        di.setDisplayText(newValue);
                        deviceAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                for (DeviceInfo2 di : devices) {
                    if (di != null && subDid.equalsIgnoreCase(di.getMac())) {
                        di.setDisplayText(newValue);
                        deviceAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the list and the empty guide: the list when deviceSize is above zero,
     * the guide for zero or negative sizes. Visibility is only set when it differs.
     */
    void updateListVisibility(int deviceSize) {
        if (deviceSize > 0) {
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            if (nothingGuide.getVisibility() != View.GONE) {
                nothingGuide.setVisibility(View.GONE);
            }
        } else {
            if (listView.getVisibility() != View.GONE) {
                listView.setVisibility(View.GONE);
            }
            if (nothingGuide.getVisibility() != View.VISIBLE) {
                nothingGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces all pages. With two ItemInfo entries it inflates two pages plus one for "search",
     * so pageItems and the views both hold three entries before the adapter receives them.
     */
    void refreshPages(List<ItemInfo> items) {
        pageItems.clear();
        pageItems.addAll(items);

        pageView.clearViews();
        for (int i = 0; i < pageItems.size(); i++) {
            pageView.addView(LayoutInflater.from(this).inflate(R.layout.view_ipc_home_page, null));
        }
        // Appending the marker after the loop keeps the search page last and keeps the page count
        // equal to pageItems.size().
        pageItems.add("search");
        pageView.addView(LayoutInflater.from(this).inflate(R.layout.view_ipc_home_page, null));
        pageView.updatePages();

        pageAdapter.updateItems(pageView.getViews(), pageItems);
        // Re-selects the current page dot because the page set has changed under it.
        pageView.setPageDotSeleted(pageView.getCurrentItem());
    }

    /**
     * Static forwarders that take the activity as an explicit argument and call the matching
     * instance method unchanged.
     */
    static void setListVisibility(IpcHome activity, int deviceSize) {
        activity.updateListVisibility(deviceSize);
    }

    static void startPlayer(IpcHome activity, DeviceInfo2 di) {
        activity.openPlayer(di);
    }

    static void showAccountDialog(IpcHome activity, Object tag) {
        activity.showDialog(tag);
    }

    static void applyTransferType(IpcHome activity, String subDeviceId, TransferType state) {
        activity.updateDeviceStatus(subDeviceId, state);
    }

    static void applyDeviceStatus(IpcHome activity, String subDid, DeviceStatus ds) {
        activity.updateDeviceInfo(subDid, ds);
    }

    static void applyRecordState(IpcHome activity, String subDid, RecordState authState) {
        activity.updateDeviceAuth(subDid, authState);
    }

    static void applyRecordStateName(IpcHome activity, String subDid, RecordState authState, String name) {
        activity.updateDeviceAuthName(subDid, authState, name);
    }

    static void applyDisplayText(IpcHome activity, String subDid, String newValue, boolean isSSDI) {
        activity.updateDeviceField(subDid, newValue, isSSDI);
    }

    static void applyPageItems(IpcHome activity, List items) {
        activity.refreshPages(items);
    }

    static void refreshActionState(IpcHome activity, boolean showNotice) {
        activity.updateActionState(showNotice);
    }

    static boolean removeDeviceById(IpcHome activity, String subDeviceId) {
        return activity.removeDevice(subDeviceId);
    }

    static void setViewState(IpcHome activity, int key) {
        activity.updateViewState(key);
    }

    static void removePageItem(IpcHome activity, String subDid) {
        activity.filterPageItems(subDid);
    }

    static void applyOwnerFlag(IpcHome activity, boolean isOwner) {
        activity.setOwnerFlag(isOwner);
    }

    /**
     * Requests the list again. An offline code always stops the title spinner, while any other
     * code starts it only when showNotice is true. Failure feedback is shown only when showNotice
     * is true, and a null service just stops the spinner.
     */
    void updateActionState(boolean showNotice) {
        if (nexusService != null) {
            int errCode = nexusService.requestIpcList(nodeId, deviceId);

            if (showNotice) {
                showTaskFailure(errCode);
            }

            if (DeviceCapabilityUtils.isOfflineCode(errCode)) {
                titleAction.setLoadingState(false);
            } else {
                if (showNotice) {
                    titleAction.setLoadingState(true);
                }
            }
        } else {
            titleAction.setLoadingState(false);
        }
    }

    /**
     * Removes only the first row whose subDid matches, ignoring case. Returning right after remove
     * means the for-each never advances over the changed list. Returns false when nothing matched
     * or an argument is null.
     */
    private boolean removeDevice(String subDeviceId) {
        if (devices != null && subDeviceId != null) {
            for (DeviceInfo2 item : devices) {
                if (item != null && subDeviceId.equalsIgnoreCase(item.getSubDid())) {
                    devices.remove(item);
                    deviceAdapter.setItems(devices);
                    return true;
                }
            }
        }
        return false;
    }

    void setOwnerFlag(boolean isOwner) {
        if (this.ownerFlag != isOwner) {
            this.ownerFlag = isOwner;
        }
    }

    /**
     * Skipped when the service is not bound yet.
     */
    private void sendDeviceName(String did, String name) {
        if (nexusService != null) {
            nexusService.syncDeviceName(did, name);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipc_home;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
    }

    @Override
    public void onEvent(String nid, String did) {
    }

    @Override
    public void onSwitchState(String nodeId, String subDeviceId, SwitchState state, String errCode) {
    }

    @Override
    public void onSwitchStateDetail(String nodeId, String subDeviceId, SwitchState state, String errCode, String extra) {
    }

    @Override
    public void onDetailLoaded(String did, String subDeviceId, TransferType state) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(249);
            Bundle bundle = new Bundle();
            bundle.putString("subDid", subDeviceId);
            msg.setData(bundle);
            msg.obj = state;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCodeD(String nodeId, String subDeviceId, int persent) {
    }

    @Override
    public void onRecordMode(String nodeId, String subDeviceId, RecordMode mode) {
    }

    @Override
    public void onVideoQuality(String nodeId, String subDeviceId, VideoQuality vq) {
    }

    @Override
    public void onItems(String nid, String did, List<ItemInfo> items) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(241);
            msg.obj = items;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceStatus(String did, String subDeviceId, DeviceStatus ds) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(246);
            Bundle bundle = new Bundle();
            bundle.putString("subDid", subDeviceId);
            msg.setData(bundle);
            msg.obj = ds;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdC(String nid, String did, String nick) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(239);
            msg.obj = nick;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDefenceState(String did, String subDid, String extra, DefenceMode mode, RecordState state) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(244);
            msg.obj = state;
            Bundle bundle = new Bundle();
            if (mode != null) {
                bundle.putString("auto", mode.toString());
            }
            bundle.putString("subDid", subDid);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onPushReceived(String did, String value, String nick, String extra) {
        if (did != null && did.equals(deviceId)) {
            Message msg = handler.obtainMessage(252);
            Bundle bundle = new Bundle();
            bundle.putString("nick", nick);
            msg.setData(bundle);
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onEventCount(String nid, String did, String name, String mac, int capacity) {
        if (did != null && did.equalsIgnoreCase(deviceId) && (DeviceCapabilityUtils.isLocalOnlyTypeCode(capacity) || DeviceCapabilityUtils.isInCameraRange(capacity))) {
            handler.sendEmptyMessage(240);
        }
    }

    @Override
    public void onDeviceAdded(String nid, String did, List<DeviceInfo2> items, boolean isInFilter) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(255);
            if (isInFilter) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            msg.obj = items;
            msg.sendToTarget();
        }
    }

    public void onDeviceNotified(String nid, String did) {
    }

    @Override
    public void onCodeE(String nid, String did, int value) {
    }

    @Override
    public void onSearchDone(String nid, String did, String value) {
    }

    @Override
    public void onEventUpdate(String did, String newNick, String jid, String mac) {

    }

    @Override
    public void onItemsB(String nodeId, String subDeviceId, List<ItemInfo> propertyList) {

    }

    @Override
    public void initListeners() {
        sendDeviceName(nodeId, deviceId);
        updateActionState(true);
    }

    @Override
    public void onDisplayChanged(String did, String value) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(248);
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSearchResult(String nid, String did, String value) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(242);
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPaired(String did, String value) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(242);
            msg.obj = value;
            handler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onDisplayUpdated(String did, String value, String jid) {

    }

    @Override
    public void onAddFailed(String did, String newUid, String localNick, String mac) {

    }

    @Override
    public void onPushFailed(String did, String newNick, String jid) {

    }

    @Override
    protected void exitOnDoubleBack() {
        topView = (FrameLayout) findViewById(R.id.home_topview);
        int width = DialogSizes.getDefaultWidth(this);
        if (width > 0) {
            // Sets the top area's height to the default width (for example 720 wide gives 720
            // high). A non-positive width leaves the layout height unchanged.
            topView.getLayoutParams().height = width;
        }
        onConnected();
        if (nexusService != null) {
            authorized = nexusService.hasIpcPermission(deviceId);
        }
        initPageView();
        initListView();
        initDialog();
    }

    /**
     * Creates titleAction, which updateActionState uses; it must exist before any list request
     * runs.
     */
    private void onConnected() {
        getTitleBar().setTitleText(R.string.ipc, true);
        titleAction = getTitleBar().addRefreshAction(new SearchClickListener(this));
    }

    /**
     * Starts with a single page for the "search" marker; refreshPages later adds one page per item
     * in front of it.
     */
    private void initPageView() {
        progressFrame = findViewById(R.id.home_viewpager_progress_frame);
        loadingText = (TextView) findViewById(R.id.home_page_loadding_text);
        notAdminImg = findViewById(R.id.home_page_not_admin_img);
        loadingProgress = findViewById(R.id.home_page_loading_pg);

        pageView = (HorizontalPageView) findViewById(R.id.home_viewpager);

        pageView.addView(LayoutInflater.from(this).inflate(R.layout.view_ipc_home_page, null));
        pageView.setDotResources(R.drawable.page_dot_select_1, R.drawable.page_dot_unselect_1);

        pageItems = new ArrayList();
        pageItems.add("search");
        pageAdapter = new IpcPagerAdapter(this, pageView.getViews(), pageItems);
        pageAdapter.setItemListener(new ListItemListener(this));
        pageView.setAdapter(pageAdapter);
        pageView.updatePages();

        if (!this.authorized) {
            this.updateViewState(0);
        }
    }

    /**
     * Calls nexusService without a null check. Feedback is shown for every result code, but
     * polling and the pending flags start only when the code is not offline.
     */
    final void requestChange(String uid, String value, String subDid) {
        int errCode = nexusService.submitIpcAccount(nodeId, deviceId, uid, value, subDid);
        if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
            startPolling();
            this.pendingValue = uid;
            this.pendingChange = true;
        }
        showTaskFailure(errCode);
    }

    /**
     * The EditText references are kept so showDialog can clear them and the click listener can
     * read them.
     */
    private void initDialog() {
        accountDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
        final View v = LayoutInflater.from(this).inflate(R.layout.view_dialog_account_and_pwd_edit, null);
        pwdEdit = (EditText) v.findViewById(R.id.dialog_pwd_edit);
        accountEdit = (EditText) v.findViewById(R.id.dialog_account_edit);
        accountDialog.setTitle(R.string.prompt_title_username_and_pwd);
        accountDialog.addContentView(v);
        accountDialog.setDialogClickListener(new CameraLoginDialogListener(this));
    }

    private void dismissDialog() {
        if (accountDialog != null) {
            accountDialog.dismiss();
        }
    }

    @Override
    public void onItemRemoved(String did) {
    }

    @Override
    public void onTextThirdF(String did, String ns, String jid) {

    }

    @Override
    public void onTextThirdD(String did, String subDid, String name) {
        if (did != null && did.equals(deviceId)) {
            Message msg = handler.obtainMessage(251);
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            msg.setData(bundle);
            msg.obj = subDid;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTextThirdE(String did, String subDid, String error) {

    }

    @Override
    public void onTextThirdG(String nid, String did, String value) {
        if (did != null && did.equals(deviceId)) {
            Message msg = handler.obtainMessage(250);
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceEvent(String did, String value, String jid) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdP(String did, String ns, String jid) {

    }

    @Override
    public void onTextThirdQ(String did, String ns, String jid) {

    }

    @Override
    public void onTextThirdR(String did, String ns, String jid) {

    }

    @Override
    public void onRemoved(String nid, String did) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            handler.sendEmptyMessage(247);
        }
    }

    @Override
    public void onTextThirdS(String did, String key, String jid) {
    }

    @Override
    public void onTextThirdT(String did, String ns, String jid) {

    }

    @Override
    public void release() {
        cleanupTimers();

        deviceManager.unregister(this);
        cloudManager.unregister(this);
        serviceManager.unregister(this);

        handler.removeCallbacksAndMessages(null);
        deviceAdapter.clearBitmapCache();

        dismissDialog();
        accountDialog = null;
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
        cloudManager.register(this);
        serviceManager.register(this);
    }

    /**
     * Restarts polling from scratch: cleanupTimers first so no earlier timer keeps running, then
     * schedules TimeoutTask to start after 60 s and repeat every 10 s.
     */
    final void startPolling() {
        cleanupTimers();

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimeoutTask(this);
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 1000 * 60, 10000);
        }

        // Shows the "in setting" progress state, unless authorized is false.
        updateViewState(3);
        // Posts the deadline message for 180000 ms (3 minutes) from now; cleanupTimers removes it
        // if polling ends or restarts before then.
        handler.sendEmptyMessageDelayed(238, 1000 * 60 * 3);
    }

    @Override
    public void onItemsLoaded(List<DeviceKey> items, boolean isInFilter) {
        if (isInFilter && items != null) {
            boolean hasCamera = false;
            for (DeviceKey item : items) {
                if (item != null && item.userId.equalsIgnoreCase(deviceId)) {
                    hasCamera = true;
                    break;
                }
            }
            Message msg = handler.obtainMessage(237);
            msg.obj = hasCamera;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                if (Activity.RESULT_OK == resultCode) {
                    // A successful result from request 255 names a subDid whose page is removed.
                    String subDid = data.getStringExtra(IntentKey.name.getKey5());
                    filterPageItems(subDid);
                }
                break;

            case 254:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The extra decides between the third-party search and the regular search; it
                    // defaults to the regular search.
                    boolean isThird = data.getBooleanExtra("SELECT_TYPE_IS_THIRD", false);
                    int errCode;
                    if (isThird) {
                        errCode = nexusService.searchThirdPartyIpc(nodeId, deviceId, deviceName);
                    } else {
                        errCode = nexusService.searchIpc(nodeId, deviceId, deviceName);
                    }
                    // Any code other than offline switches to the searching state; an offline code
                    // posts a delayed error through handler.
                    if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
                        updateViewState(2);
                    } else {
                        postDelayedError(handler, errCode);
                    }
                }
                break;
        }
    }

    @Override
    public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {
    }
}
