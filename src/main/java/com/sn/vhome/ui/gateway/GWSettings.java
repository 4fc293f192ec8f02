/*
 * A gateway settings screen. handleIntent reads the gateway ids, name, type and firmware-update
 * extras; exitOnDoubleBack builds the title bar, views and dialogs from them; loadData registers
 * this object with five event dispatchers and a connectivity receiver; initListeners sends the
 * first queries to nexusService. The many callback methods may arrive off the UI thread, so each
 * one only filters by nid or did and posts a numbered message to handler. Taps are dispatched by
 * view id in onClick, either opening another activity or calling showDialogFor, whose dialog
 * carries the view id as its tag. release must undo exactly what loadData registered.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwWorkMode;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubDeviceListener;
import com.sn.vhome.service.codec.PoeDeviceChecker;
import com.sn.vhome.service.callback.SwitchCallback;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.ProfileListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.StatusListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.ModeListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.ConfigListener;
import com.sn.vhome.service.callback.ScreenListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;
import com.sn.vhome.ui.ipc.MediaFileList;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.filepicker.FileHelper;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every callback interface its dispatchers need, even where a method body is empty, so
 * one instance can be registered with all of them in loadData.
 */
public class GWSettings extends TitleBarActivity implements View.OnClickListener,
        DeviceInfoCallback, SwitchCallback, SubDeviceCallback2,
        NotifyListener, PasswordListener, ProfileListener,
        HistoryListener2, StatusListener, AlarmListener, ModeListener,
        DisplayListener, ConfigListener, ScreenListener, SubDeviceListener {
    /**
     * Taken from the intent only when the hasNew extra is present, otherwise 0. After that, only
     * updateVersionVisibility changes it. onClick acts on the new-version label only when it
     * equals 1.
     */
    private int hasNew = 0;// firmware update state, see updateVersionVisibility
    boolean ready;
    /**
     * While false, applyWifiConfig sends nothing, and tapping the wifi row with no cached wifiInfo
     * shows wifi_no_support instead.
     */
    boolean canSetWifi;
    /**
     * While false, queryWifiConfig sends nothing.
     */
    boolean canQueryWifi;
    /**
     * Last known wireless settings, keyed by WirelessField names. When null, the wifi switch
     * ignores taps and the wifi row asks for the settings instead of opening a dialog.
     */
    JSONObject wifiInfo = null;
    private TwoButtonDialog passwordDialog;
    EditText passwordInput;
    /**
     * Filled from the SsidPwd key of wifiInfo when the wifi row is tapped. It keeps its previous
     * value if the key is absent. The wifi dialog opens only while it is non-null.
     */
    private String wifiPassword = null;
    SwipyRefreshLayout refreshLayout;
    private PromptDialog promptDialog;
    /**
     * Gateway id from the intent, compared exactly against the JID arguments of several callbacks.
     * When null it hides the restart button, keeps the wifi switch disabled, and blocks the chat,
     * media, QR and user entries.
     */
    String nid;
    /**
     * Device id from the intent, compared against the deviceFTPId or did argument of most
     * callbacks, sometimes ignoring case.
     */
    String did;
    /**
     * PoE sub-device found by onSubDevices. While null, the PoE entry shows params_error.
     */
    private NeSubDeviceRecord subDevice;

    String name;
    /**
     * Cached result of getConversationId; it stays null until a lookup returns a value.
     */
    private String conversationId;
    private ConversationDao conversationDao;
    /**
     * Defaults to 1 when the intent has no type. Type 62 hides the wifi section in initViews; type
     * 5 shows the file helper entry in initListeners.
     */
    int deviceType;

    private View topItem;
    private CircleImageView avatar;
    private TextView nameText;
    private TextView versionText;
    private TextView newVersionText;

    private TextView ssidText;

    private TextView nidText;
    TextView workModeText;
    private TextView uptimeText;
    private View versionUpdateView;
    CheckBox wifiCheck;
    TextView messageText;

    /**
     * Set to true once setWirelessOpen sends a change that was not refused with an offline result
     * code.
     */
    boolean saving = false;

    String newVersion;
    String versionDesc;
    private boolean admin;
    /**
     * Every service callback posts its data here, so view updates happen on the handler's thread.
     * release drops any messages still pending.
     */
    Handler handler = new GWSettingsHandler(this);
    /**
     * Registered in loadData and unregistered in release. Android throws if release runs for a
     * receiver that was never registered, so the two calls must stay paired.
     */
    private BroadcastReceiver networkReceiver = new GWSettingsNetworkReceiver(this);

    /**
     * Queries gateway status. An offline result stops the pull-to-refresh spinner at once, and
     * every result code is passed to showTaskFailure. Nothing happens while the service is
     * unbound.
     */
    final void refreshStatus() {
        if (nexusService != null) {
            int r = nexusService.queryDeviceStatus(nid, did);
            if (DeviceCapabilityUtils.isOfflineCode(r))
                refreshLayout.setRefreshing(false);
            showTaskFailure(r);
        }
    }

    /**
     * Requests the gateway's wireless info, but only with a bound service and canSetWifi. The wifi
     * row uses this when no settings are cached yet.
     */
    final void applyWifiConfig() {
        if (nexusService != null && canSetWifi) {
            nexusService.requestWirelessInfo(nid, did);
        }
    }



    @Override
    public int getLayoutResId() {
        return R.layout.activity_gw_settings;
    }

    /**
     * Requests wireless settings, but only with a bound service and canQueryWifi.
     */
    final void queryWifiConfig() {
        if (nexusService != null && canQueryWifi)
            nexusService.queryWirelessSettings(nid, did);
    }

    @Override
    public void handleIntent(Intent pam_Intent) {
        // The ids, name and type are read from getIntent(), not from the parameter.
        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        name = getIntent().getStringExtra(IntentKey.name.getKey());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey(),
                1);

        // newVersion and versionDesc are read only when hasNew is present; otherwise they stay
        // null. With a null newVersion, a tap on the new-version label queries status instead of
        // showing the upgrade dialog.
        if (getIntent().hasExtra(IntentKey.hasNew.getKey())) {
            hasNew = getIntent().getIntExtra(IntentKey.hasNew.getKey(),
                    0);
            newVersion = getIntent().getStringExtra(
                    IntentKey.newVersion.getKey());
            versionDesc = getIntent().getStringExtra(IntentKey.desc.getKey());
        }
    }

    /**
     * Needs handleIntent to have run first, because it reads deviceType, name and nid.
     */
    private void initViews() {
        topItem = findViewById(R.id.gw_top_item);
        topItem.setOnClickListener(this);
        avatar = (CircleImageView) findViewById(R.id.gw_avator);
        nameText = (TextView) findViewById(R.id.gw_name);
        nidText = (TextView) findViewById(R.id.gw_nid);
        versionText = (TextView) findViewById(R.id.gw_version);
        newVersionText = (TextView) findViewById(R.id.gw_version_new);
        newVersionText.setOnClickListener(this);
        versionUpdateView = findViewById(R.id.gw_version_update);
        uptimeText = (TextView) findViewById(R.id.gw_uptime_text);
        findViewById(R.id.gw_code_item).setOnClickListener(this);

        LinearLayout wifiItem = (LinearLayout) findViewById(R.id.gw_wifi_item);
        wifiItem.setOnClickListener(this);
        ssidText = (TextView) findViewById(R.id.gw_wifi_ssid);
        wifiCheck = (CheckBox) findViewById(R.id.gw_wifi_check);
        // Kept disabled until updateWifiInfo enables it for a gateway whose nid is non-null.
        wifiCheck.setEnabled(false);
        wifiCheck.setOnClickListener(this);
        findViewById(R.id.gw_interinfo_item).setOnClickListener(this);
        findViewById(R.id.gw_local_conf_item).setOnClickListener(this);
        findViewById(R.id.gw_poe_item).setOnClickListener(this);
        findViewById(R.id.gw_work_mode_item).setOnClickListener(this);
        workModeText = (TextView) findViewById(R.id.gw_work_mode_text);

        findViewById(R.id.gw_message_item).setOnClickListener(this);
        messageText = (TextView) findViewById(R.id.gw_message_text);
        findViewById(R.id.gw_score_item).setOnClickListener(this);
        findViewById(R.id.gw_media_item).setOnClickListener(this);
        findViewById(R.id.gw_helper_item).setOnClickListener(this);
        findViewById(R.id.gw_user_item).setOnClickListener(this);
        LinearLayout restartBtn = (LinearLayout) findViewById(R.id.gw_restart_btn);
        restartBtn.setOnClickListener(this);
        LinearLayout deleteBtn = (LinearLayout) findViewById(R.id.gw_delete_btn);
        deleteBtn.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.wifi_layout_item);
        // Type 62 hides the whole wifi section.
        if (deviceType == 62) {
            layout.setVisibility(View.GONE);
        }

        // Starts as "unknown" until a version arrives; setVersionText ignores null.
        setVersionText(getString(R.string.unknown));

        setName(name);
        // Shows only the local part of nid.
        nidText.setText(JidUtils.getLocalPart(nid));
        setDeviceType(deviceType);

        boolean isClouded = nid != null;

        // A gateway without nid has no restart button or divider line; the restart click also
        // checks nid.
        if (!isClouded) {
            restartBtn.setVisibility(View.GONE);
            findViewById(R.id.gw_restart_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlarmRecord(DeviceRecord device) {
        // The record's name is compared with did ignoring case; a match posts message 252 with the
        // record.
        if (device != null && device.getName() != null
                && device.getName().equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = device;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSelected(AppTheme theme, boolean selected) {
        super.onSelected(theme, selected);
        // topItem can still be null when the theme changes before initViews has run.
        if (topItem != null)
            topItem.setBackgroundResource(theme.getColorRes());
    }

    @Override
    public void onFieldRemoved(String JID) {
        // An exact nid match posts an empty message 250.
        if (JID != null && JID.equals(nid))
            handler.sendEmptyMessage(250);
    }

    @Override
    public void onDeviceValue(String deviceFTPId, int value) {
        // Compares against the conversation id for nid, not against did. The first call may query
        // the database through getConversationId. A match posts 238 with the value in arg1.
        if (StringUtils.equalsNullSafe(deviceFTPId, getConversationId(nid))) {
            Message msg = handler.obtainMessage(238);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }
    @Override
    public void onHistoryDevice(String deviceFTPId, Device2 device) {
        // A case-insensitive did match posts 255 with the device.
        if (deviceFTPId != null && deviceFTPId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = device;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAlarmRange(String nid, Long min, Long max, Date last) {

    }

    @Override
    public void onProfileChanged(String JID, String xml) {
        // Posts 245 with the XML. onSwitchOn and onSwitchOff use the same code with a status
        // string.
        if (JID != null && JID.equals(nid)) {
            Message msg = handler.obtainMessage(245);
            msg.obj = xml;
            msg.sendToTarget();
        }
    }

    @Override
    public void onWorkModeFetched(String oid, String deviceFTPId, String status) {
        // Posts 237 with the status; onConfigUpdated posts the same code.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceFTPId, did)) {
            Message msg = handler.obtainMessage(237);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceUpdated(String oidJid, String deviceFTPId,
                                   String deviceId, NeSubDeviceRecord device) {

    }

    @Override
    public void onSwitchResultBoxed(String deviceFTPId, String ssid,
                                    String ssidPwd, Boolean broadcastSsid, Boolean openWireless) {
        // Both switch-result callbacks and onProfileData post message 246 with a JSONObject
        // in the same WirelessField key layout, so the handler treats them alike.
        if (deviceFTPId != null && deviceFTPId.equals(did)) {
            // Only non-null arguments become keys. For example, with ssid and openWireless given
            // and the rest null, the object holds two keys. If building it throws, the message
            // obtained on the line below is never sent.
            try {
                Message msg = handler.obtainMessage(246);
                JSONObject wifiInfo = new JSONObject();
                if (ssid != null)
                    wifiInfo.put(WirelessField.Ssid.getValue(), ssid);
                if (ssidPwd != null)
                    wifiInfo.put(WirelessField.SsidPwd.getValue(), ssidPwd);
                if (broadcastSsid != null)
                    wifiInfo.put(WirelessField.BroadcastSsid.getValue(), broadcastSsid);
                if (openWireless != null)
                    wifiInfo.put(WirelessField.OpenWireless.getValue(), openWireless);
                msg.obj = wifiInfo;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onConfigChanged(String JID, String extinfo, String applicationId, String password) {

    }

    @Override
    public void onSwitchResult(String deviceFTPId, String applicationId,
            String password, boolean broadcast, boolean SSIDStatus) {
        // Unlike the boxed variant, both booleans are always put, so this object always has the
        // BroadcastSsid and OpenWireless keys. The applicationId argument is stored as the SSID.
        if (deviceFTPId != null && deviceFTPId.equals(did)) {
            try {
                Message msg = handler.obtainMessage(246);

                JSONObject wifiInfo = new JSONObject();
                if (applicationId != null)
                    wifiInfo.put(WirelessField.Ssid.getValue(), applicationId);
                if (password != null)
                    wifiInfo.put(WirelessField.SsidPwd.getValue(), password);
                wifiInfo.put(WirelessField.BroadcastSsid.getValue(), broadcast);
                wifiInfo.put(WirelessField.OpenWireless.getValue(), SSIDStatus);

                msg.obj = wifiInfo;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHistoryLoaded(String oid, List<AccessEntry> list, boolean more) {

    }

    @Override
    public void onProfileData(String oid, JSONObject wifi) {
        // Matches oid against nid, not did, and forwards the object unchanged as message 246.
        if (oid != null && oid.equals(nid)) {
            Message msg = handler.obtainMessage(246);
            msg.obj = wifi;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceInfos(ArrayList<Notification2> arr) {

    }

    @Override
    public void onMode(String JID) {
        // An exact nid match posts an empty message 243.
        if (JID != null && JID.equals(nid))
            handler.sendEmptyMessage(243);
    }

    @Override
    public void onFieldChanged(String JID, String version) {
        // Posts 249 with the version string.
        if (JID != null && JID.equals(nid)) {
            Message m = handler.obtainMessage(249);
            m.obj = version;
            m.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceRemoved(String nid, String ids, String extinfo) {

    }

    @Override
    public void onHistoryAdded(String deviceFTPId, final String uptime,
            String deviceType2, final String version, int _hasNew) {
        // Values go in a Bundle under hasNew, version and deviceType, and uptime only when
        // non-null. The message is 254.
        if (deviceFTPId != null && deviceFTPId.equalsIgnoreCase(did)) {
            Message m = handler.obtainMessage(254);
            Bundle data = new Bundle();
            data.putInt("hasNew", _hasNew);
            data.putString("version", version);
            data.putString("deviceType", deviceType2);
            if (uptime != null)
                data.putString("uptime", uptime);

            m.setData(data);
            m.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        // All service requests are skipped while the service is unbound.
        if (nexusService != null) {
            nexusService.queryDevice(did);
            // the gateway's stored sub-devices, among which its PoE switch (onSubDevices)
            nexusService.loadDevice(did);
            refreshStatus();
            // Sync is requested only for a gateway with a nid.
            if (nid != null)
                nexusService.requestSync();
        }
        setWifiToggleEnabled(true);
        // Runs whether or not the service is bound, and starts a new WorkModeCheckThread on each
        // call.
        onConnected();

        // Only type 5 shows the file helper entry and its divider; every other type hides both.
        if (deviceType == 5) {
            findViewById(R.id.gw_helper_item).setVisibility(View.VISIBLE);
            findViewById(R.id.gw_helper_item_divide).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.gw_helper_item).setVisibility(View.GONE);
            findViewById(R.id.gw_helper_item_divide).setVisibility(View.GONE);
        }
    }

    @Override
    public void onGwRebootFailed(String JID, String deviceFTPId) {
        // An exact nid match posts an empty message 242.
        if (JID != null && JID.equals(nid))
            handler.sendEmptyMessage(242);
    }

    @Override
    public void onConfigUpdated(String oid, String deviceFTPId,
            String status) {
        // A did match ignoring case (null-safe) posts 237 with the status.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceFTPId, did)) {
            Message msg = handler.obtainMessage(237);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void release() {
        unregisterReceiver(networkReceiver);
        EventDispatcher3.getInstance().removeListener(this);
        DeviceInfoHub.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        DeviceEventHub.getInstance().unregister(this);
        EventDispatcher2.getInstance().unregister(this);
        // Drops messages already queued by callbacks, so none is handled after release.
        handler.removeCallbacksAndMessages(null);
        dismissPromptDialog();
        // Nulling the dialogs makes any later showDialogFor call do nothing, since it checks for
        // null.
        promptDialog = null;
        dismissPasswordDialog();
        passwordDialog = null;
    }

    @Override
    public void loadData() {
        // Each dispatcher registered here is removed again in release.
        EventDispatcher3.getInstance().addListener(this);
        EventDispatcher5.getInstance().register(this);
        DeviceEventHub.getInstance().register(this);
        EventDispatcher2.getInstance().register(this);
        DeviceInfoHub.getInstance().register(this);
        IntentFilter filter = new IntentFilter();
        // The connectivity broadcast is matched by its literal action string.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Keys that are absent leave the matching view unchanged. A value of the wrong type, such as
     * OpenWireless stored as "yes", makes getBoolean throw. That jumps past the line that enables
     * the switch.
     */
    final void updateWifiInfo() {
        if (wifiInfo != null) {
            try {
                if (wifiInfo.has(WirelessField.Ssid.getValue()))
                    ssidText.setText(wifiInfo
                            .getString(WirelessField.Ssid.getValue()));
                if (wifiInfo.has(WirelessField.OpenWireless.getValue()))
                    wifiCheck
                            .setChecked(wifiInfo
                                    .getBoolean(WirelessField.OpenWireless.getValue()));
                // The switch becomes usable only for a gateway with a nid, even when settings are
                // known.
                wifiCheck.setEnabled(nid != null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The icon, border colour and circle background all come from DeviceCapabilityUtils for the
     * same type value.
     */
    private void setDeviceType(int type) {
        deviceType = type;
        int defaultIconRes = DeviceCapabilityUtils.getDefaultIconRes(type,
                BorderStyle.bigNoBorder);
        avatar.setImageResource(defaultIconRes);
        int borderColor = DeviceCapabilityUtils.getBorderColorForType(
                getApplicationContext(), type);
        avatar.setBorderColor(borderColor);
        int bgId = DeviceCapabilityUtils.getCircleBgResForType(type);
        avatar.setBackgroundResource(bgId);

    }

    final void setName(String name) {
        // A null name is ignored, so the previous name and label stay.
        if (name != null) {
            this.name = name;
            nameText.setText(this.name);
        }

    }

    final void setVersionText(String version) {
        if (version != null)
            versionText.setText(version);
    }

    final void handleNoticeText(String content) {

    }

    private void setWifiToggleEnabled(boolean enabled) {

    }

    // 0: up to date, 1: new version available, 2: updating
    final void updateVersionVisibility(int state) {
        // The state is stored before the switch runs, so an unknown state such as 3 is still
        // stored while the views are left as they were.
        hasNew = state;
        switch (state) {
            case 0:
                newVersionText.setVisibility(View.GONE);
                versionUpdateView.setVisibility(View.GONE);
                break;
            case 1:
                versionUpdateView.setVisibility(View.GONE);
                newVersionText.setVisibility(View.VISIBLE);
                break;
            case 2:
                newVersionText.setVisibility(View.GONE);
                versionUpdateView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    final void setWorkMode(String value) {
        // The label comes from GwWorkMode.fromValue.
        GwWorkMode mode = GwWorkMode.fromValue(value);
        workModeText.setText(mode.getStringResId());
        // The raw value is kept as the tag; the work mode click passes it to GWWorkModeSettings.
        workModeText.setTag(value);
    }

    @Override
    public void onHistoryRemoved(String old, String now) {

    }

    @Override
    public void onPasswordChanged(String did, String newName) {
        // Compares the did argument ignoring case, and posts 253 with newName.
        if (did != null && did.equalsIgnoreCase(this.did)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = newName;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceListReceived(String oid, String deviceftpId,
                                        List<NeSubDeviceRecord> arr) {
        // Posts message 236 with no payload; the list itself is not passed on.
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceftpId, did))
            handler.obtainMessage(236).sendToTarget();

    }

    @Override
    public void onSubDeviceText(String id, String text) {
    }

    /** The gateway's PoE switch, which its PoE entry opens. */
    @Override
    public void onSubDevices(String id, List<NeSubDeviceRecord> subDevices) {
        // Calls for other devices and null lists leave subDevice as it was.
        if (StringUtils.equalsIgnoreCaseNullSafe(id, did) && subDevices != null) {
            for (NeSubDeviceRecord record : subDevices) {
                // The last PoE record in the list wins. A list with no PoE record keeps the
                // previous value.
                if (PoeDeviceChecker.isPoeDevice(record.getCode())) {
                    subDevice = record;
                }
            }
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        // The rename button is added only for a gateway with a nid.
        getTitleBar().setTitle(R.string.gw_settings, true);

        if (nid != null) {
            getTitleBar().setRightButton(R.string.rename,
                    new GWSettingsRenameListener(this));
        }

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new GWSettingsRefreshListener(this));

        // Views are built before the dialogs. initPromptDialog reads admin only if the service is
        // already bound at this point.
        initViews();
        initPromptDialog();
        initPasswordDialog();
    }

    @Override
    public void onAlarmCleared(String jid, String did) {

    }

    @Override
    public void onSwitchOn(String deviceFTPId, String status) {
        // Matches did exactly and posts 245 with the status.
        if (deviceFTPId != null && deviceFTPId.equals(did)) {
            Message msg = handler.obtainMessage(245);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSwitchOff(String deviceFTPId, String status) {
        // Same message code and payload as onSwitchOn.
        if (deviceFTPId != null && deviceFTPId.equals(did)) {
            Message msg = handler.obtainMessage(245);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    public void onConnected() {
        // A new thread is started on every call.
        WorkModeCheckThread thread = new WorkModeCheckThread(this);
        thread.start();
    }

    @Override
    public void onNotified(String JID, String xml) {
        // An exact nid match posts 239 with the XML.
        if (JID != null && JID.equals(nid)) {
            Message msg = handler.obtainMessage(239);
            msg.obj = xml;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceAdded(String mac, String did, String clientDeviceId, String pid) {

    }

    @Override
    public void onAlarmAcknowledged(String old, String _new) {

    }

    @Override
    public void onStatusTripleChanged(String error, String displayError, String statusInfo) {
    }

    @Override
    public void onDisplayUpdated(String oldRule, String newRule, String operationUrl) {
        // The newRule argument is the value compared with did. A match posts 241 carrying
        // operationUrl.
        if (newRule != null && newRule.equalsIgnoreCase(did)) {
            Message m = handler.obtainMessage(241);
            m.obj = operationUrl;
            m.sendToTarget();
        }
    }

    @Override
    public void onDeviceTextsBFlag(String text, String a, String b, String c, String d, String e, boolean flag) {
    }

    @Override
    public void onPairI(String text, String a) {
    }

    @Override
    public void onPairJ(String text, String a) {
    }

    @Override
    public void onAlarmMuted(String JID, String xml) {
        // The JID argument is compared with did, not nid. A match posts 251 with the XML.
        if (JID != null && JID.equalsIgnoreCase(did)) {
            Message m = handler.obtainMessage(251);
            m.obj = xml;
            m.sendToTarget();
        }
    }

    @Override
    public void onDisplayChanged(String oid, String did) {
        // A did match ignoring case posts an empty message 244.
        if (did != null && did.equalsIgnoreCase(this.did)) {
            handler.sendEmptyMessage(244);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 0xff is the GWScore screen started from the score entry. RESULT_OK replays a
            // wifi-row click, which is still subject to checkClickInterval.
            case 0xff:
                if (resultCode == Activity.RESULT_OK) {
                    onClick(findViewById(R.id.gw_wifi_item));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checkbox has already toggled when onClick runs, so isChecked gives the requested
            // state. Setting it back keeps the old state on screen until something sets it again.
            // For example, if the stored state is on and the user taps, _new is false, the box is
            // reset to checked, and the close-wireless dialog opens. Turning wireless on is sent
            // without asking. When old equals _new, nothing is sent.
            case R.id.gw_wifi_check: {
                if (wifiInfo != null && nid != null) {
                    boolean old = false;
                    try {
                        if (wifiInfo
                                .has(WirelessField.OpenWireless.getValue()))
                            old = wifiInfo
                                    .getBoolean(WirelessField.OpenWireless.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean _new = wifiCheck.isChecked();
                    wifiCheck.setChecked(!_new);
                    if (old != _new) {
                        if (!_new) {
                            showDialogFor(v.getId());
                        } else {
                            setWirelessOpen(_new);
                        }
                    }
                }
                break;
            }
            case R.id.gw_version_new: {
                if (!checkClickInterval())
                    return;

                // Acts only when hasNew is 1. With a known newVersion it shows the upgrade dialog.
                // Otherwise it queries status, showing "checking" unless the result is offline.
                if (hasNew == 1 && nexusService != null) {
                    if (newVersion != null)
                        showDialogFor(R.id.gw_version_new);
                    else {
                        int r = nexusService.queryDeviceStatus(nid, did);
                        if (!DeviceCapabilityUtils.isOfflineCode(r))
                            showProgressText(getString(R.string.checking));
                        showTaskFailure(r);
                    }
                }
                break;
            }
            case R.id.gw_code_item: {
                if (!checkClickInterval())
                    return;

                // The QR screen opens only for a gateway with a nid.
                if (nid != null) {
                    Intent intent = new Intent(this, GWQRCode.class);
                    intent.putExtra("vhome.data.device.jid", nid);
                    intent.putExtra("vhome.data.device.type",
                            deviceType);
                    startActivity(intent);
                }
                break;
            }
            case R.id.gw_wifi_item: {
                if (!checkClickInterval())
                    return;

                // With no cached settings it either requests them or reports no support. With
                // cached settings the dialog needs a known password, so a response without SsidPwd
                // and no earlier password does nothing.
                if (wifiInfo == null) {
                    if (canSetWifi)
                        applyWifiConfig();
                    else
                        showToast(R.string.wifi_no_support);
                } else {
                    if (wifiInfo
                            .has(WirelessField.SsidPwd.getValue()))
                        try {
                            wifiPassword = wifiInfo
                                    .getString(WirelessField.SsidPwd.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    if (wifiPassword != null)
                        showDialogFor(v.getId());
                }
                break;
            }
            case R.id.gw_poe_item: {
                // Opens the PoE device only after onSubDevices has found one.
                if (subDevice != null) {
                    IntentRouter.startSubDeviceActivity(this, subDevice);
                }else{
                    showToast(R.string.params_error);
                }
                break;
            }
            case R.id.gw_local_conf_item: {
                if (!admin) {
                }

                if (nexusService != null) {
                    // Opens local configuration only while the phone is on this device's wifi;
                    // otherwise a toast asks the user to connect.
                    if (nexusService.isOnDeviceWifi(did)) {
                        Intent intent = new Intent(this, GWObtainAuth.class);
                        intent.putExtra("interface_type", 4094);
                        intent.putExtra("vhome.data.device.jid", nid);
                        intent.putExtra("vhome.data.device.type", deviceType);
                        intent.putExtra("vhome.data.device.name", name);
                        intent.putExtra("vhome.data.device.did", did);
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_connect_who_wifi);
                    }
                }
                break;
            }
            case R.id.gw_work_mode_item: {
                if (!admin) {
                }
                if (nexusService != null) {
                    // Also requires the device's wifi. The current mode comes from the tag set by
                    // setWorkMode, which is null if setWorkMode has not run.
                    if (nexusService.isOnDeviceWifi(did)) {
                        Intent intent = new Intent(this, GWWorkModeSettings.class);
                        intent.putExtra(IntentKey.nid.getKey(), nid);
                        intent.putExtra(IntentKey.did.getKey(), did);
                        intent.putExtra(IntentKey.mode.getKey(),
                                (String) workModeText.getTag());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_connect_who_wifi);
                    }
                }
                break;
            }
            case R.id.gw_interinfo_item: {
                if (!checkClickInterval())
                    return;
                Intent intent = new Intent(this, GWWanConfigure.class);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                intent.putExtra(IntentKey.did.getKey(), did);
                intent.putExtra(IntentKey.type.getKey(), deviceType);
                startActivity(intent);
                break;
            }
            case R.id.gw_message_item: {
                if (nid == null) {
                    showToast(R.string.roster_abnormal_prompt);
                    break;
                }

                Intent intent = new Intent(this, Chatting.class);
                // Falls back to an id built from nid when no stored conversation exists. A saved
                // draft is attached when the stored conversation has one.
                String id = getConversationId(nid);
                if (id == null) {
                    id = JidUtils.toVhomeJid(nid);
                }
                intent.putExtra("vhome.data.conversation.id", id);
                intent.putExtra("vhome.data.conversation.uid", nid);
                intent.putExtra("vhome.data.conversation.nick", name);
                if (id != null) {
                    Notification2 data = conversationDao.getConversation(id);
                    if (data != null && data.draft != null)
                        intent.putExtra("vhome.data.conversation.draft", data.draft);

                }
                startActivity(intent);

                break;
            }
            case R.id.gw_user_item: {
                // Both null and empty nid are refused here, while the message entry checks only
                // for null.
                if (nid == null || nid.equals("")) {
                    showToast(R.string.roster_abnormal_prompt);
                    break;
                }

                Intent intent = new Intent(GWSettings.this,
                        ConversationDeviceInfo.class);
                intent.putExtra(IntentKey.nick.getKey(), name);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                String id = getConversationId(nid);
                intent.putExtra(IntentKey.conversationId.getKey(), id);
                intent.putExtra(IntentKey.mode.getKey(), 1);
                intent.putExtra(IntentKey.did.getKey(), did);
                startActivity(intent);
                break;
            }

            case R.id.gw_score_item: {
                Intent intent = new Intent(this, GWScore.class);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                intent.putExtra(IntentKey.did.getKey(), did);
                intent.putExtra(IntentKey.name.getKey(), name);
                intent.putExtra(IntentKey.type.getKey(), deviceType);
                intent.putExtra(IntentKey.className.getKey(), GWSettings.class.getCanonicalName());
                // The result comes back in onActivityResult under request code 0xff.
                startActivityForResult(intent, 0xff);
                break;
            }

            case R.id.gw_media_item: {
                if (nid == null || nid.equals("")) {
                    showToast(R.string.roster_abnormal_prompt);
                    break;
                }

                Intent intent = new Intent(GWSettings.this,
                        MediaFileList.class);
                intent.putExtra("vhome.data.device.jid", nid);
                intent.putExtra("vhome.data.device.did", did);
                startActivity(intent);
                break;
            }

            case R.id.gw_helper_item:
                Intent intent = new Intent(GWSettings.this, FileHelper.class);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                intent.putExtra(IntentKey.did.getKey(), did);
                intent.putExtra(IntentKey.name.getKey(), name);
                intent.putExtra(IntentKey.type.getKey(), deviceType);
                startActivity(intent);
                break;
            case R.id.gw_restart_btn: {
                if (!checkClickInterval())
                    return;

                // Confirms a restart only for a gateway with a nid.
                if (nid != null)
                    showDialogFor(v.getId());
                break;
            }
            case R.id.gw_delete_btn: {
                if (!checkClickInterval())
                    return;
                // Removal is always confirmed through the prompt dialog, whose message depends on
                // admin.
                showDialogFor(v.getId());
                break;
            }
        }
    }

    private void dismissPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    private void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    private void initPasswordDialog() {
        // Builds an edit dialog whose text field is passwordInput; button presses go to
        // GWSettingsPasswordListener.
        passwordDialog = new TwoButtonDialog(GWSettings.this,
                R.style.DefaultDialogStyle);
        View contentView = LayoutInflater.from(GWSettings.this).inflate(
                R.layout.view_dialog_edit, null);

        passwordInput = (EditText) contentView.findViewById(R.id.dialog_edit);
        TextView message = (TextView) contentView.findViewById(R.id.dialog_text);

        message.setText(R.string.change_passwd_prompt_message);
        message.setVisibility(View.VISIBLE);

        passwordDialog.addContentView(contentView);
        passwordDialog.setTitleVisibility(View.GONE);
        passwordDialog
                .setDialogClickListener(new GWSettingsPasswordListener(this));
    }

    private void initPromptDialog() {
        // admin is read once, here. If the service is not bound yet it stays false, and the delete
        // dialog shows the normal-user message.
        if (nexusService != null && did != null)
            admin = nexusService.isAdmin(did);
        promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        promptDialog.setListener(new GWSettingsDialogListener(this));
    }

    private void showDialogFor(int viewId) {
        if (promptDialog != null) {
            // Each branch sets the title, message and button texts for one action. An id matching
            // no branch still shows the dialog with whatever texts were set last.
            if (viewId == R.id.gw_delete_btn) {
                promptDialog.setTitle(R.string.remove_gw);
                if (admin)
                    promptDialog.setMessage(R.string.remove_gw_prompt_admin);
                else
                    promptDialog.setMessage(R.string.remove_gw_prompt_normal);

                promptDialog.setLeftButtonText(R.string.cancel);
                promptDialog.setRightButtonText(R.string.confirm);
            } else if (viewId == R.id.gw_restart_btn) {
                promptDialog.setTitle(R.string.router_restart);
                promptDialog.setMessage(R.string.router_restart_prompt);
                promptDialog.setLeftButtonText(R.string.cancel);
                promptDialog.setRightButtonText(R.string.confirm);
            } else if (viewId == R.id.gw_wifi_item) {
                // The wording depends on whether the phone is on the gateway's LAN.
                if (nexusService.isOnGatewayLan(nid, did)) {
                    promptDialog.setTitle(R.string.wifi_ssid_and_pwd);
                    promptDialog
                            .setMessage(R.string.change_wireless_config_prompt_message);
                } else {
                    promptDialog.setTitle(R.string.wifi_ssid_and_pwd);
                    promptDialog.setMessage(R.string.gw_change_wlan_prompt_msg);
                }
                promptDialog.setLeftButtonText(R.string.cancel);
                promptDialog.setRightButtonText(R.string.confirm);
            } else if (viewId == R.id.gw_wifi_check) {
                promptDialog.setTitle(R.string.close_wireless);
                promptDialog
                        .setMessage(R.string.change_wireless_config_prompt_message);
                promptDialog.setLeftButtonText(R.string.cancel);
                promptDialog.setRightButtonText(R.string.confirm);
            } else if (viewId == R.id.gw_version_new) {
                // The title is the upgrade label followed directly by newVersion.
                promptDialog.setTitleText(getString(R.string.gw_upgrade_version)
                        + newVersion);
                promptDialog.setMessage(versionDesc);
                promptDialog.setLeftButtonText(getString(R.string.known));
                promptDialog
                        .setRightButtonText(getString(R.string.upgrade_now));
            }
            // The view id is stored as the tag so GWSettingsDialogListener can tell which action
            // was confirmed.
            promptDialog.setTag(viewId);
            promptDialog.show();
        }
    }

    final void setUptime(String uptime) {
        // A null uptime is ignored, so the last value stays.
        if (uptime != null)
            uptimeText.setText(uptime);
    }

    /**
     * The DAO is created on first use. The first non-null id is cached and then returned for any
     * argument. A null result is not cached, so the next call looks it up again.
     */
    private String getConversationId(String from) {
        if (conversationId == null) {
            if (conversationDao == null) {
                conversationDao = new ConversationDao(
                        getApplicationContext());
            }
            conversationId = conversationDao.getIdByUid(from);
        }
        return conversationId;
    }

    @Override
    public void onPasswordReset(String did, String newPassword) {

    }

    /**
     * Sends a JSON object holding only the OpenWireless key, for example open false. An offline
     * result shows no progress and leaves saving unchanged, but is still passed to
     * showTaskFailure.
     */
    final void setWirelessOpen(boolean open) {
        try {
            JSONObject ja = new JSONObject();
            ja.put(WirelessField.OpenWireless.getValue(), open);
            if (nexusService != null) {
                int r = nexusService.setWirelessConfig(nid, ja.toString());
                if (!DeviceCapabilityUtils.isOfflineCode(r)) {
                    showProgressText(getString(R.string.is_saving));
                    saving = true;
                }
                showTaskFailure(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
