/*
 * Shows the user's device list and keeps it current from service callbacks. The fragment registers
 * with four event dispatchers in initListeners and unregisters in release. Most callbacks either
 * ignore their event or pack its data into a Message for UpdateHandler, which applies it to the
 * shared devices list and adapter on the handler's looper thread. Full lists arrive through
 * onAlarmList, while many smaller events only trigger a silent re-request of the list through
 * setLoading(false). Taps reach openDevice, which picks a screen from the device type.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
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
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ns.SensorList;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

public class MyselfFragment extends TitleBarFragment implements AlarmListListener,
        DeviceEventListener, DeviceEventListener2, AddDeviceListener, DeviceStatusListener, DetailCallback,
        DeviceEventCallback, PasswordListener, DisplayListener, PushListener {

    private EventDispatcher deviceService = EventDispatcher.getInstance();
    private EventDispatcher5 sceneService = EventDispatcher5.getInstance();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * UpdateHandler update runs on that thread, and release clears its queue.
     */
    private Handler handler = new UpdateHandler(this);
    private EventDispatcher2 messageService = EventDispatcher2.getInstance();
    private CallbackDispatcher notifyService = CallbackDispatcher.getInstance();
    private ListView listView;
    /**
     * Package-visible so UpdateHandler can stop the title-bar spinner once a list or count message
     * is handled. It is assigned in initViews.
     */
    TitleBarRefreshHolder loading;
    private View emptyView;

    /**
     * Assigned in initViews. UpdateHandler dereferences it directly, so it must exist before any
     * handled message arrives.
     */
    DeviceAdapter adapter;

    /**
     * Rows shown by the adapter. UpdateHandler clears and refills this same list when a full list
     * arrives, and the update methods below edit its entries in place and then notify the adapter.
     */
    List<DeviceInfo2> devices;

    @Override
    public void handleArguments(Bundle arguments) {
    }

    @Override
    protected void initViews(View root) {
        // The refresh button's listener calls setLoading(true) after a click-interval check, so a
        // tap shows the spinner and re-requests the list.
        loading = createProgressDialog().addRefreshButton(new EditClickListener(this));
        createProgressDialog().setTitleTag(R.string.main_tab_myself_title);
        emptyView = root.findViewById(R.id.nothing);
        listView = (ListView) root.findViewById(R.id.myself_listview);
        devices = new ArrayList<DeviceInfo2>();
        // The adapter is built around this same list instance, which UpdateHandler later refills
        // in place.
        adapter = new DeviceAdapter(context, devices);
        // Both the adapter and setLoading use this service. If it is null, setLoading neither
        // requests anything nor shows the spinner.
        nexusService = app.getService();
        adapter.setService(nexusService);
        // Row and cover taps go through ItemClickListener to openDevice.
        adapter.setListener(new ItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myself;
    }

    @Override
    public void initListeners() {
        // release undoes each of these four registrations, so adding a dispatcher here means
        // adding its unregister call there.
        deviceService.register(this);
        sceneService.register(this);
        messageService.register(this);
        notifyService.register(this);
    }


    @Override
    public void loadData() {
        // Shows the spinner and requests the list. The spinner is turned off only when
        // UpdateHandler handles code 253 or 254.
        setLoading(true);
    }

    @Override
    public void release() {
        deviceService.unregister(this);
        sceneService.unregister(this);
        messageService.unregister(this);
        notifyService.unregister(this);
        // Dropping every queued message keeps a late status, name or list update from reaching the
        // views after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDisplayChanged(String nid, String subDid) {
    }

    @Override
    public void onCodeD(String nid, String subDid, int progress) {
    }

    @Override
    public void onDeviceItemOther(String nid, String did, String value) {
        // Code 246 carries the value in obj and the did under "did". UpdateHandler drops the
        // message if either is missing; otherwise it calls adapter.removeSubDevice(did, value).
        Message msg = new Message();
        msg.obj = value;
        msg.what = 246;
        Bundle data = new Bundle();
        data.putString("did", did);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onCodeE(String nid, String subDid, int remain) {

    }

    @Override
    public void onDeviceAdded(String nid, String subDid, List<DeviceInfo2> addList, boolean isHistory) {
        // History additions cause no refresh. Any other addition sends code 252, a device-list
        // request without the spinner.
        if (!isHistory) {
            handler.sendEmptyMessage(252);
        }
    }

    @Override
    public void onDeviceItemsRemoved(String nid, String subDid, List<SensorDevice> removeList) {
        // Code 247 carries the list in obj and subDid under the lowercase key "subdid", which
        // UpdateHandler checks with exactly that spelling before passing the list to
        // adapter.putSubDevices.
        Message msg = new Message();
        msg.obj = removeList;
        msg.what = 247;
        Bundle data = new Bundle();
        data.putString("subdid", subDid);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onPasswordChanged(String nid, String subDid) {
        // Like every sender of 252, a password change does not edit a single row; it silently
        // re-requests the whole list.
        handler.sendEmptyMessage(252);
    }

    @Override
    public void onEventUpdate(String nid, String subDid, String extra, String bmpPath) {

    }

    /**
     * Asks the service to reload the device list, optionally showing the loading indicator.
     */
    void setLoading(boolean b) {
        // Passing false re-requests the list without turning the spinner on, so the spinner's
        // state is left as it was.
        if (nexusService != null) {
            if (b) {
                loading.setLoadingState(true);
            }
            nexusService.requestDeviceList();
        }
    }

    @Override
    public void onDeviceStatus(String nid, String subDid, DeviceStatus status) {
        // Handled as 248 on the handler thread, where updateDeviceInfo merges the status into the
        // row with this subDid. The key "subDid" must match the one UpdateHandler checks,
        // including its case.
        Message message = handler.obtainMessage(248);
        Bundle data = new Bundle();
        data.putString("subDid", subDid);
        message.setData(data);
        message.obj = status;
        message.sendToTarget();
    }

    @Override
    public void onDetailLoaded(String nid, String subDid, TransferType transferType) {
        // Code 249 leads to updateDeviceStatus, which ignores null and unknown transfer types.
        Message msg = handler.obtainMessage(249);
        Bundle data = new Bundle();
        data.putString("subDid", subDid);
        msg.setData(data);
        msg.obj = transferType;
        handler.sendMessage(msg);
    }

    @Override
    public void onSwitchState(String nid, String subDid, SwitchState state, String value) {

    }

    @Override
    public void onSwitchStateDetail(String nid, String subDid, SwitchState pushState, String pushMail, String pushPhone) {

    }

    @Override
    public void onTextThirdC(String nid, String subDid, String name) {
    }

    @Override
    public void onRecordMode(String nid, String subDid, RecordMode recordMode) {

    }

    @Override
    public void onVideoQuality(String nid, String subDid, VideoQuality videoQuality) {

    }

    @Override
    public void onTextThirdE(String nid, String subDid, String midString) {
    }

    @Override
    public void onDefenceState(String nid, String subDid, String extra, DefenceMode defenceMode, RecordState recordState) {

    }

    @Override
    public void onDeviceItemEvent(String nid, String subDid, String reason, SensorDevice device) {

    }

    @Override
    public void onPushFailed(String nid, String subDid, String beforeNick) {

    }

    @Override
    public void onPushReceived(String uid, String did, String nick, String errorCode) {
        // The nickname travels under "nick" and the did in obj. updateName is then called with
        // isSubDid false, so the did is matched against each row's MAC, not its subDid.
        Message message = handler.obtainMessage(251);
        Bundle data = new Bundle();
        data.putString("nick", nick);
        message.setData(data);
        message.obj = did;
        handler.sendMessage(message);
    }

    @Override
    public void onTextThirdD(String nid, String subDid, String name) {
        // Code 250 renames by subDid: UpdateHandler calls updateName with isSubDid true.
        Message message = handler.obtainMessage(250);
        Bundle data = new Bundle();
        data.putString("name", name);
        message.setData(data);
        message.obj = subDid;
        handler.sendMessage(message);
    }

    @Override
    public void onAddFailed(String nid, String subDid, String oldPass, String newPass) {
    }

    @Override
    public void onAlarmList(List<DeviceInfo2> devices) {
        // A null list is ignored, and the current rows stay. Before posting, each entry with a did
        // gets its didName from DeviceDataManager's stored extra. This runs on the callback's
        // thread, before UpdateHandler swaps the rows.
        if (devices != null) {
            for (DeviceInfo2 deviceInfo : devices) {
                if (deviceInfo != null && deviceInfo.getDid() != null) {
                    deviceInfo.setDidName(DeviceDataManager.getInstance(context).getDeviceExtra(deviceInfo.getDid()));
                }
            }
            // Code 254 stops the spinner, replaces the whole devices list with this one and
            // updates the empty view.
            Message message = handler.obtainMessage(254);
            message.obj = devices;
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemsAdded(String nid, String subDid, List<SensorDevice> sensors) {

    }

    @Override
    public void onEventCount(String nid, String subDid, String did, String sensorListSubDid, int thumbState) {
        // An event count only triggers a silent list re-request through code 252.
        handler.sendEmptyMessage(252);
    }

    @Override
    public void onPasswordReset(String nid, String subDid) {
        handler.sendEmptyMessage(252);
    }

    @Override
    public void onTextThirdF(String nid, String subDid, String sensorDids) {

    }

    @Override
    public void onTextThirdG(String nid, String subDid, String sensorSubDid) {

    }

    @Override
    public void onDeviceItemNotice(String nid, String subDid, String notice) {

    }

    @Override
    public void onEvent(String nid, String subDid) {

    }

    @Override
    public void onDisplayUpdated(String nid, String subDid, String sensorSubDid) {

    }

    @Override
    public void onTextThirdP(String nid, String subDid, String sensorSubDid) {

    }

    @Override
    public void onTextThirdQ(String nid, String subDid, String sensorSubDid) {
    }

    @Override
    public void onDeviceItemStatus(String nid, String subDid, String sensorSubDid, String sourceBmpFile, SensorType sensorType) {
    }

    @Override
    public void onDeviceEvent(String nid, String subDid, String sensorSubDid) {
        // A device event likewise causes only a silent list re-request.
        handler.sendEmptyMessage(252);
    }

    @Override
    public void onTextThirdR(String nid, String subDid, String bmpPath) {

    }

    @Override
    public void onDeviceItemError(String nid, String subDid, String sensorSubDid, String temp) {

    }

    @Override
    public void onDeviceItemWarning(String nid, String subDid, String sensorSubDid, String temp) {

    }

    @Override
    public void onDeviceItemFailure(String nid, String subDid, String sensorSubDid, String temp) {

    }


    @Override
    public void onTextThirdT(String uid, String did, String nick) {
        // Code 255 carries the did in obj, and UpdateHandler passes it to removeDevice on the
        // handler thread.
        Message message = handler.obtainMessage(255);
        Bundle data = new Bundle();
        message.obj = did;
        message.sendToTarget();
    }

    /**
     * Chooses a screen from the device type, and the first matching test wins. The default type
     * code or the camera range opens IpcPlayer, a sensor type code opens IntentRouter's
     * live-camera intent, and type 7 opens SensorList. Any other type does nothing. A null entry
     * or a null subDid shows a parameter-error toast instead.
     */
    void openDevice(DeviceInfo2 msg) {
        if (msg == null || msg.getSubDid() == null) {
            showToast(R.string.params_error);
            return;
        }
        DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(context);
        // For IpcPlayer, the nid extra is this stored address for the did, not a nid taken from
        // the entry.
        final String address = deviceDataManager.getDeviceAddress(msg.getDid());
        int type = msg.getDeviceType();
        final Intent intent;
        if (DeviceCapabilityUtils.isDefaultTypeCode(type) || DeviceCapabilityUtils.isInCameraRange(type)) {
            intent = new Intent(context, IpcPlayer.class);
            intent.putExtra(IntentKey.nid.getKey5(), address);
            intent.putExtra(IntentKey.did.getKey5(), msg.getDid());
            intent.putExtra(IntentKey.subDid.getKey5(), msg.getSubDid());
            intent.putExtra(IntentKey.name.getKey5(), msg.getDisplayText());
            intent.putExtra(IntentKey.type.getKey5(), msg.getDeviceType());
            startActivity(intent);
        } else if (DeviceCapabilityUtils.isSensorTypeCode(type)) {
            // The sensor branch needs the stored Device2 for its nid and name. Without one, no
            // screen opens and no toast is shown.
            Device2 device = DeviceDataManager.getInstance(context).getDeviceByKey(msg.getDid());
            if (device != null) {
                intent = IntentRouter.openLiveCamIntent(context);
                intent.putExtra(IntentKey.did.getKey5(), msg.getDid());
                intent.putExtra(IntentKey.nid.getKey5(), device.nid);
                intent.putExtra(IntentKey.subDid.getKey5(), msg.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), device.deviceName);
                intent.putExtra(IntentKey.type.getKey5(), msg.getDeviceType());
                startActivity(intent);
            }
        } else if (msg.getDeviceType() == 7) {
            intent = new Intent(context, SensorList.class);
            // SensorList receives the entry's subNid as its nid extra.
            intent.putExtra(IntentKey.nid.getKey5(), msg.getSubNid());
            intent.putExtra(IntentKey.subDid.getKey5(), msg.getSubDid());
            intent.putExtra(IntentKey.did.getKey5(), msg.getDid());
            intent.putExtra(IntentKey.type.getKey5(), msg.getDeviceType());
            startActivity(intent);
        }
    }

    /**
     * Leaves the devices list unchanged. For the first row whose subDid equals subDid, ignoring
     * case, it only asks the adapter to evict the bitmap for that subDid, then stops. An empty
     * list or a null subDid returns at once.
     */
    void removeDevice(String subDid) {
        if (devices.size() <= 0 || subDid == null) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) != null) {
                if (subDid.equalsIgnoreCase(devices.get(i).getSubDid())) {
                    adapter.evictBitmap(subDid);
                    return;
                }
            }
        }
    }

    /**
     * Sets the transfer type on the first row whose subDid matches, ignoring case, and redraws. A
     * null or unknown type leaves every row as it is.
     */
    void updateDeviceStatus(String subDid, TransferType transferType) {
        if (devices == null || subDid == null || transferType == null || transferType == TransferType.unknown) {
            return;
        }
        for (DeviceInfo2 deviceInfo :
                devices) {
            // As in updateName, the non-null subDid is the receiver, so an entry with a null subDid
            // simply does not match.
            if (deviceInfo != null && subDid.equalsIgnoreCase(deviceInfo.getSubDid())) {
                deviceInfo.setTransferType(transferType);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Merges a DeviceStatus into the first row whose subDid matches, ignoring case, and redraws
     * once. Most fields are copied only when they carry a value: the version group unless hasNew
     * is unknown, the image path only when non-empty, the defence mode and record state when
     * non-null, and the share and transfer states when they are neither null nor unknown.
     */
    void updateDeviceInfo(String subDid, DeviceStatus deviceStatus) {
        if (devices == null || subDid == null || deviceStatus == null) {
            return;
        }
        for (DeviceInfo2 deviceInfo :
                devices) {
            if (deviceInfo != null && subDid.equalsIgnoreCase(deviceInfo.getSubDid())) {
                // A null hasNew also lets the copy through. When hasNew is unknown, all four
                // version setters below are skipped, so the row keeps its old version text.
                if (deviceStatus.getHasNew() == null || deviceStatus.getHasNew() != HasNewVersionState.unknown) {
                    deviceInfo.setHardwareVersion(deviceStatus.getName());
                    // A null or empty image path keeps the old software version, so a partial
                    // status does not blank it.
                    if (deviceStatus.getImagePath() != null && !deviceStatus.getImagePath().equals("")) {
                        deviceInfo.setSoftwareVersion(deviceStatus.getImagePath());
                    }
                    deviceInfo.setNewDescription(deviceStatus.getFirmware());
                    deviceInfo.setNewVersion(deviceStatus.getShareKey());
                }
                if (deviceStatus.getAutoMode() != null) {
                    deviceInfo.setDefenceMode(deviceStatus.getAutoMode());
                }
                if (deviceStatus.getShare() != null && deviceStatus.getShare() != ShareState.unknown) {
                    deviceInfo.setShareState(deviceStatus.getShare());
                }
                if (deviceStatus.getState() != null && deviceStatus.getState() != TransferType.unknown) {
                    deviceInfo.setTransferType(deviceStatus.getState());
                }
                if (deviceStatus.getRecordState() != null) {
                    deviceInfo.setRecordState(deviceStatus.getRecordState());
                }
                // Progress has no guard, so every matching status overwrites it with the status
                // index.
                deviceInfo.setProgress(deviceStatus.getIndex());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Renames the first matching row and redraws. With isSubDid true, did is compared with each
     * row's subDid; with false, it is compared with the row's MAC. Both comparisons ignore case,
     * so "AB:CD" with false renames the row whose MAC is "ab:cd". Any null argument returns
     * without change.
     */
    void updateName(String did, String name, boolean isSubDid) {
        if (devices == null || did == null || name == null) {
            return;
        }
        if (isSubDid) {
            for (DeviceInfo2 deviceInfo :
                    devices) {
                if (deviceInfo != null && did.equalsIgnoreCase(deviceInfo.getSubDid())) {
                    deviceInfo.setDisplayText(name);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            for (DeviceInfo2 deviceInfo :
                    devices) {
                if (deviceInfo != null && did.equalsIgnoreCase(deviceInfo.getMac())) {
                    deviceInfo.setDisplayText(name);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Shows exactly one of the list and the empty placeholder. A count of 1 or more shows the
     * list; 0 or a negative count shows the placeholder.
     */
    final void updateEmptyView(int count) {
        if (count > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextThirdS(String nid, String subDid, String text) {
    }
}
