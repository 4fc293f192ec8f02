/*
 * Shows the device list and keeps it current from service callbacks. initListeners registers the
 * fragment with four dispatchers, and release undoes that. Each callback that matters packs its
 * data into a Message: the value goes in obj and any keys go in a Bundle. UiMessageHandler then
 * applies the message through the package-private update methods. Those methods change the shared
 * devices list and call the adapter to redraw. initViews must run first, because it creates the
 * list, the adapter and the service reference that these methods use. loadData starts a refresh,
 * and the loaded list is applied when MESSAGE_ONDEVICESLOADED is handled.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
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
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmListListener;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.main_out.DeviceAdapter;
import com.sn.vhome.ui.ns.SensorList;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

public class KitchenFragment extends TitleBarFragment implements
        AlarmListListener, DeviceEventListener, DeviceEventListener2,
        AddDeviceListener, DetailCallback,
        DeviceStatusListener, DeviceEventCallback,
        PasswordListener, DisplayListener, PushListener {

    /**
     * Message codes read by UiMessageHandler. Each code comes with a fixed obj type and set of
     * Bundle keys, written by the callback that posts it. The handler depends on those exact keys.
     */
    static final int MESSAGE_SENSOR_REMOVED2 = 246;
    static final int MESSAGE_SENSOR_REMOVED = 247;
    static final int MESSAGE_ONDEVICEINFO = 248;
    static final int MESSAGE_ONDEVICESTATE = 249;
    static final int MESSAGE_DEVICE_NICK = 250;
    static final int MESSAGE_DEVICE_NAME = 251;
    static final int HANDLER_SET_LOADING_FALSE = 252;
    static final int MESSAGE_DEVICESLOADED = 253;
    static final int MESSAGE_ONDEVICESLOADED = 254;
    static final int MESSAGE_DEVICES_REFRESH = 255;

    /**
     * Set in initViews from the title bar's refresh button. setLoading(true) turns its loading
     * state on, and the handler's loaded messages turn it off.
     */
    TitleBarRefreshHolder titleHolder;

    /**
     * Dispatcher singletons that call this fragment back. They are registered in initListeners and
     * unregistered in release.
     */
    private EventDispatcher eventDispatcher = EventDispatcher.getInstance();

    private EventDispatcher5 eventDispatcher5 = EventDispatcher5.getInstance();

    private EventDispatcher2 eventDispatcher2 = EventDispatcher2.getInstance();

    private CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();

    private View emptyView;
    private ListView listView;
    /**
     * List shared with the adapter and created in initViews. The handler empties and refills this
     * same instance, so the adapter never has to switch to a new list.
     */
    List<DeviceInfo2> devices;

    /**
     * Created when the field is initialized, so it uses the Looper of the thread that builds the
     * fragment. In this code the list and adapter are changed only while its messages are handled.
     */
    private Handler handler = new UiMessageHandler(this);
    DeviceAdapter adapter;

    /**
     * Needs a device with a non-null subDid, otherwise it shows a parameter error. Camera-range or
     * default type codes open IpcPlayer. Type 7 opens SensorList. Any other type does nothing.
     */
    void openDevice(DeviceInfo2 d) {
        if (d == null || d.getSubDid() == null) {
            showToast(R.string.params_error);
            return;
        }

        // The address is looked up from the parent did but is used only by the camera branch. The
        // sensor branch passes the device's own subNid instead.
        String nid = DeviceDataManager.getInstance(context).getDeviceAddress(d.getDid());

        if (DeviceCapabilityUtils.isDefaultTypeCode(d.getDeviceType()) ||
                DeviceCapabilityUtils.isInCameraRange(d.getDeviceType())) {
            //打开摄像头页面
            Intent i = new Intent(this.context, IpcPlayer.class);
            i.putExtra(IntentKey.nid.getKey5(), nid);
            i.putExtra(IntentKey.did.getKey5(), d.getDid());
            i.putExtra(IntentKey.subDid.getKey5(), d.getSubDid());
            i.putExtra(IntentKey.name.getKey5(), d.getDisplayText());
            i.putExtra(IntentKey.type.getKey5(), d.getDeviceType());
            startActivity(i);
        } else if (d.getDeviceType() == 7) {//传感器
            Intent i = new Intent(this.context, SensorList.class);
            i.putExtra(IntentKey.nid.getKey5(), d.getSubNid());
            i.putExtra(IntentKey.subDid.getKey5(), d.getSubDid());
            i.putExtra(IntentKey.did.getKey5(), d.getDid());
            i.putExtra(IntentKey.type.getKey5(), d.getDeviceType());
            startActivity(i);
        }
    }

    /**
     * Evicts the adapter's cached bitmap for subDid only if some listed device has that subDid
     * (case-insensitive), and stops at the first match. It does not call notifyDataSetChanged
     * itself.
     */
    void refreshDevice(String subDid) {
        if (devices.size() <= 0 || subDid == null) {
            return;
        }

        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) != null && subDid.equalsIgnoreCase(devices.get(i).getSubDid())) {
                adapter.evictBitmap(subDid);
                break;
            }
        }
    }

    /**
     * Copies a known transfer type onto the first device whose subDid matches case-insensitively,
     * then redraws. A null or unknown type is ignored, so a known state is never replaced by
     * unknown.
     */
    void updateDeviceState(String subDid, TransferType transferType) {
        if ((devices != null) && (subDid != null) &&
                (transferType != null) && (transferType != TransferType.unknown)) {
            for (DeviceInfo2 d : devices) {
                // The non-null subDid is the receiver, so a listed device without a subDid simply
                // does not match.
                if (d != null && subDid.equalsIgnoreCase(d.getSubDid())) {
                    d.setTransferType(transferType);
                    //更新ui
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Merges a status into the first device whose subDid matches. Each field is copied only when
     * it carries a value, so one partial status cannot erase data set by an earlier one.
     */
    void updateDeviceInfo(String subDid, DeviceStatus statusData) {
        if ((devices != null) && (subDid != null) &&
                (statusData != null)) {
            for (DeviceInfo2 d : devices) {
                if (d != null && subDid.equalsIgnoreCase(d.getSubDid())) {
                    // Version fields are copied when hasNew is null or anything other than
                    // unknown. For example, a status with hasNew unknown leaves the versions alone
                    // while the fields below are still merged.
                    if (statusData.getHasNew() == null || statusData.getHasNew() != HasNewVersionState.unknown) {
                        d.setHardwareVersion(statusData.getName());
                        // An empty or null image path is skipped, so the existing value is kept
                        // instead of being cleared.
                        if (statusData.getImagePath() != null && !statusData.getImagePath().equals("")) {
                            d.setSoftwareVersion(statusData.getImagePath());
                        }
                        d.setNewDescription(statusData.getFirmware());
                        d.setNewVersion(statusData.getShareKey());
                    }

                    if (statusData.getAutoMode() != null) {
                        d.setDefenceMode(statusData.getAutoMode());
                    }

                    if (statusData.getShare() != null && statusData.getShare() != ShareState.unknown) {
                        d.setShareState(statusData.getShare());
                    }

                    if (statusData.getState() != null && statusData.getState() != TransferType.unknown) {
                        d.setTransferType(statusData.getState());
                    }

                    if (statusData.getRecordState() != null) {
                        d.setRecordState(statusData.getRecordState());
                    }

                    // Progress is always copied, even when every other field was skipped.
                    d.setProgress(statusData.getIndex());

                    //更新ui
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * isSubDid chooses which field is compared with key: subDid when true, MAC when false. Only
     * the first match is renamed and redrawn.
     */
    void updateDeviceName(String key, String nickName, boolean isSubDid) {
        if ((devices != null) && (key != null) && (nickName != null)) {
            if (isSubDid) {
                for (DeviceInfo2 d : devices) {
                    if (d != null && key.equalsIgnoreCase(d.getSubDid())) {
                        d.setDisplayText(nickName);
                        //更新ui
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                for (DeviceInfo2 d : devices) {
                    if (d != null && key.equalsIgnoreCase(d.getMac())) {
                        d.setDisplayText(nickName);
                        //更新ui
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing until initViews has set nexusService. With true it turns the indicator on. Both
     * values ask the service to refresh. The indicator is turned off only by the handler's loaded
     * messages.
     */
    void setLoading(boolean show) {
        if (nexusService != null) {
            if (show) {
                titleHolder.setLoadingState(true);
            }
            nexusService.refreshDevices();
        }
    }

    /**
     * A positive count shows the list. Zero or a negative count shows the empty placeholder
     * instead.
     */
    final void updateEmptyView(int resultSize) {
        if (resultSize > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleArguments(Bundle arguments) {

    }

    /**
     * Builds the list and adapter before any handler message can touch them. The adapter gets the
     * same list instance that the handler later empties and refills.
     */
    @Override
    protected void initViews(View mainView) {
        titleHolder = getTitleBar()
                .addRefreshButton(new RefreshClickListener2(this));

        getTitleBar().setTitleTag(R.string.main_tab_myself_title);
        getTitleBar().setOnTitleBtnOnClickListener(new LeftButtonClickListener(this));


        this.emptyView = mainView.findViewById(R.id.nothing);

        listView = (ListView) mainView.findViewById(R.id.myself_listview);

        devices = new ArrayList<DeviceInfo2>();

        adapter = new DeviceAdapter(context, devices);
        // The service is fetched here, so setLoading has no effect before initViews runs.
        nexusService = app.getNexucService();
        adapter.setService(nexusService);

        adapter.setListener(new DeviceItemClickListener(this));

        listView.setAdapter(adapter);
    }

    @Override
    public void onDisplayChanged(String did, String mac) {

    }

    @Override
    public void onCodeD(String source, String key, int value) {

    }

    @Override
    public void onRecordMode(String did, String subDid, RecordMode mode) {

    }

    @Override
    public void onVideoQuality(String did, String subDid, VideoQuality videoQuality) {

    }

    /**
     * The subDid goes under "subDid" and the transfer type goes in obj. The handler drops the
     * message if obj is null.
     */
    @Override
    public void onDetailLoaded(String did, String subDid, TransferType transferType) {
        Message m = handler.obtainMessage(MESSAGE_ONDEVICESTATE);
        Bundle keyData = new Bundle();
        keyData.putString("subDid", subDid);
        m.setData(keyData);
        m.obj = transferType;
        handler.sendMessage(m);
    }

    @Override
    public void onSwitchState(String did, String subDid, SwitchState state, String name) {

    }

    @Override
    public void onSwitchStateDetail(String did, String subDid, SwitchState state, String name, String text) {

    }

    /**
     * Same packing as onDetailLoaded, with the DeviceStatus in obj. sendToTarget posts to the
     * handler that obtained the message.
     */
    @Override
    public void onDeviceStatus(String did, String subDid, DeviceStatus statusInfo) {
        Message m = handler.obtainMessage(MESSAGE_ONDEVICEINFO);
        Bundle keyData = new Bundle();
        keyData.putString("subDid", subDid);
        m.setData(keyData);
        m.obj = statusInfo;
        m.sendToTarget();
    }

    @Override
    public void onTextThirdC(String arg0, String arg1, String arg2) {

    }

    @Override
    public void onDefenceState(String did, String subDid, String subNid, DefenceMode defenceMode, RecordState recordState) {

    }

    @Override
    public void onDeviceItemEvent(String did, String subDid, String mode, SensorDevice sensorData) {

    }

    /**
     * The nick name goes under "nick" and the subDid goes in obj. The handler compares obj with
     * each device's MAC.
     */
    @Override
    public void onPushReceived(String did, String subDid, String nickName, String defId) {
        Message m = handler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle keyData = new Bundle();
        keyData.putString("nick", nickName);
        m.setData(keyData);
        m.obj = subDid;
        handler.sendMessage(m);
    }

    @Override
    public void onEventCount(String nid, String did, String mac, String type, int resultCount) {
        // Any event count just leads to setLoading(false). The counts themselves are not used.
        handler.sendEmptyMessage(HANDLER_SET_LOADING_FALSE);
    }

    @Override
    public void onDeviceItemStatus(String did, String nid, String subDid, String nickname, SensorType sensorType) {

    }

    @Override
    public void onDeviceAdded(String did, String gid, List<DeviceInfo2> devices, boolean done) {
        // Only an unfinished add (done false) posts setLoading(false). A finished add posts
        // nothing.
        if (!done) {
            handler.sendEmptyMessage(HANDLER_SET_LOADING_FALSE);
        }
    }

    /**
     * Fills in each item's did name from the device data manager before posting, then passes the
     * list itself to the handler, which copies it into the fragment's list. A null list posts
     * nothing, so the loading indicator stays on.
     */
    @Override
    public void onAlarmList(List<DeviceInfo2> devices) {
        //update devices info
        if (devices != null) {
            for (DeviceInfo2 d : devices) {
                if (d != null && d.getDid() != null) {
                    String did = d.getDid();
                    d.setDidName(DeviceDataManager.getInstance(this.context).getDeviceExtra(did));
                }
            }

            Message m = handler.obtainMessage(MESSAGE_ONDEVICESLOADED);
            m.obj = devices;
            m.sendToTarget();
        }
    }

    @Override
    public void onCodeE(String nid, String id, int v) {

    }

    @Override
    public void onTextThirdF(String nid, String id, String v) {

    }

    @Override
    public void onEventUpdate(String arg0, String arg1, String arg2, String arg3) {

    }

    @Override
    public void onDeviceItemsAdded(String arg0, String arg1, List<SensorDevice> arg2) {

    }

    @Override
    public void onAddFailed(String arg0, String arg1, String arg2, String arg3) {

    }

    /**
     * The sensor list goes in obj and the subDid goes under lowercase "subdid". This is the key
     * the MESSAGE_SENSOR_REMOVED case reads, unlike the "subDid" key used by the other callbacks.
     */
    @Override
    public void onDeviceItemsRemoved(String did, String subDid, List<SensorDevice> sensorDevices) {
        Message m = new Message();
        m.obj = sensorDevices;
        m.what = MESSAGE_SENSOR_REMOVED;
        Bundle keyData = new Bundle();
        keyData.putString("subdid", subDid);
        m.setData(keyData);
        handler.sendMessage(m);
    }

    @Override
    public void onPasswordReset(String arg0, String arg1) {
        // A password reset only leads to setLoading(false).
        handler.sendEmptyMessage(HANDLER_SET_LOADING_FALSE);
    }

    @Override
    public void onDeviceItemError(String did, String mac, String warnMessage, String errCode) {

    }

    @Override
    public void onEvent(String arg0, String arg1) {

    }

    @Override
    public void onPushFailed(String did, String mac, String warnMessage) {

    }

    @Override
    public void onDeviceItemFailure(String did, String mac, String warnMessage, String errCode) {

    }

    /**
     * The new name goes under "name" and the subDid goes in obj. The handler matches obj against
     * subDid.
     */
    @Override
    public void onTextThirdD(String did, String subDid, String name) {
        Message m = handler.obtainMessage(MESSAGE_DEVICE_NICK);
        Bundle keyData = new Bundle();
        keyData.putString("name", name);
        m.setData(keyData);
        m.obj = subDid;
        handler.sendMessage(m);
    }

    @Override
    public void onDeviceItemWarning(String did, String mac, String errCode, String errMsg) {

    }

    @Override
    public void onTextThirdG(String arg0, String arg1, String arg2) {

    }

    @Override
    public void onTextThirdE(String arg0, String arg1, String arg2) {
        handler.sendEmptyMessage(HANDLER_SET_LOADING_FALSE);
    }

    @Override
    public void onDeviceEvent(String did, String subDid, String nid) {
        //刷新subDid对应的设备
        Message m = handler.obtainMessage(MESSAGE_DEVICES_REFRESH);
        Bundle args = new Bundle();
        // Only the subDid is sent. The handler uses it to evict that device's cached bitmap.
        m.obj = subDid;
        m.sendToTarget();
    }

    @Override
    public void onDisplayUpdated(String arg0, String arg1, String arg2) {

    }

    @Override
    public void onTextThirdP(String arg0, String arg1, String arg2) {

    }

    @Override
    public void onTextThirdQ(String arg0, String arg1, String arg2) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myself;
    }

    @Override
    public void onPasswordChanged(String arg0, String arg1) {
        // A password change only leads to setLoading(false).
        handler.sendEmptyMessage(HANDLER_SET_LOADING_FALSE);
    }

    @Override
    public void onDeviceItemNotice(String did, String mac, String warnMessage) {

    }

    @Override
    public void loadData() {
        // Shows the indicator and asks the service for devices. The result is applied when
        // MESSAGE_ONDEVICESLOADED is handled.
        setLoading(true);
    }

    @Override
    public void onDeviceItemOther(String did, String subDid, String subNid) {
        // The subNid goes in obj and the subDid goes under "did". The handler removes that
        // sub-device from the adapter.
        Message m = new Message();
        m.obj = subNid;
        m.what = MESSAGE_SENSOR_REMOVED2;
        Bundle keyData = new Bundle();
        keyData.putString("did", subDid);
        m.setData(keyData);
        handler.sendMessage(m);
    }

    @Override
    public void initListeners() {
        // Registers with all four dispatchers. release must undo each of these registrations.
        eventDispatcher.register(this);
        eventDispatcher5.register(this);
        eventDispatcher2.register(this);
        callbackDispatcher.register(this);
    }

    @Override
    public void onTextThirdR(String arg0, String arg1, String arg2) {

    }

    @Override
    public void release() {
        // Unregisters from the same four dispatchers, then removes every pending message, so
        // queued updates are not applied after release.
        eventDispatcher.unregister(this);
        eventDispatcher5.unregister(this);
        eventDispatcher2.unregister(this);
        callbackDispatcher.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTextThirdS(String arg0, String arg1, String arg2) {

    }

    @Override
    public void onTextThirdT(String arg0, String arg1, String arg2) {
    }
}
