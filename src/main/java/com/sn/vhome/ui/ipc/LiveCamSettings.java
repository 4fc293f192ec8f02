/*
 * Settings screen for one camera behind a gateway, identified by the gateway id did, the node id
 * nid and the camera's subDid, all read from the launching intent. handleIntent reads the extras,
 * exitOnDoubleBack binds the views and dialogs, initData fills them and sends the first requests
 * through nexusService, and registerListeners subscribes the page to four event sources. Each
 * non-empty listener callback compares the ids it receives with this page's ids and, on a match,
 * posts a numbered Message to handler. The nested handler draws some codes itself and hands the
 * rest to answers. releaseResources unsubscribes, drops queued messages and discards both dialogs.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;
import com.sn.vhome.ui.gateway.GWQRCode;
import com.sn.vhome.ui.gateway.GWRename;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TimePickerDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveCamSettings
        extends
        TitleBarActivity
        implements
        View.OnClickListener,
        DeviceInfoCallback,
        MediaEventListener,
        AddDeviceListener,
        DeviceStatusListener,
        DetailCallback,
        PasswordListener,
        HistoryListener2,
        AlarmListener,
        DisplayListener {

    /**
     * Node id of the gateway. It keys the conversation lookups, the chat and info screens and the
     * QR code screen, and its local part is shown in nidText.
     */
    String nid;
    /**
     * Gateway id. Callbacks are accepted only when their gateway id matches it, some with equals
     * and some with equalsIgnoreCase. exitOnDoubleBack finishes the page when it is null.
     */
    String did;
    /**
     * Device type from the intent, defaulting to 31 when the extra is absent. It is forwarded
     * unchanged to the defence, video and QR code screens.
     */
    int deviceType;
    private String deviceName;
    /**
     * Id of the camera under the gateway. Callbacks are matched against it ignoring case. When it
     * is null, initData hides the settings section and onConnected sends no requests.
     */
    String subDid;
    /**
     * Chooses which delete prompt text showDeleteConfirm shows. initData sets it from
     * nexusService.isGatewayAdmin.
     */
    private boolean isAdmin = false;
    /**
     * Device description passed in the intent. Its transfer type drives onlineCheck, and code 236
     * overwrites that type. A null record hides the settings section.
     */
    DeviceInfo2 classRecord;

    private PromptDialog confirmDialog;
    /**
     * Last update state received with code 207. The version row opens its prompt only while this
     * holds 1.
     */
    private int newVersionState = 0;

    private EventDispatcher cameraService = EventDispatcher.getInstance();

    private EventDispatcher2 deviceService = EventDispatcher2.getInstance();
    private EventDispatcher5 configService = EventDispatcher5.getInstance();
    /**
     * Current channel settings, passed as an extra to the defence, video, volume and sensitivity
     * screens. applyTimerRange and the timer row act only when it is non-null. The defence row
     * creates an empty one on demand.
     */
    ChannelSettings defenceRecord;
    DeviceStatus timerRecord;

    /**
     * Receives every code the listeners post. It keeps the activity through a weak reference, so a
     * queued message cannot keep a finished page alive.
     */
    private Handler handler = new SettingsMessageHandler(this);
    /**
     * This fully qualified name is the package-level SettingsMessageHandler, not the nested class
     * of the same simple name. The nested handler passes it every code that it does not handle
     * itself.
     */
    private final Handler answers = new com.sn.vhome.ui.ipc.SettingsMessageHandler(this);

    private TimePickerDialog timerDialog;

    String pendingDid;
    String pendingNid;

    // [start] UI components
    TextView messageText;
    private CheckBox notificationCheck;
    // [end] UI components

    private static class SettingsMessageHandler extends Handler {

        /**
         * Weak so the handler does not keep the page alive. Once the page has been collected,
         * incoming messages are dropped.
         */
        private WeakReference<LiveCamSettings> activity;

        public SettingsMessageHandler(LiveCamSettings activity) {
            this.activity = new WeakReference<LiveCamSettings>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LiveCamSettings service = activity.get();
            if (service == null) {
                return;

            }
            // These codes update the screen here; the others the listeners below post (208, 209,
            // 210, 213, 218, 222, 225, 230, 231, 243, 244, 252 to 255: the camera's settings, its
            // status, the failures) go to the page's SettingsMessageHandler.
            switch (msg.what) {
                case 207:
                    // The badge state must be stored before the version row is clicked, because
                    // onClick reads newVersionState to decide whether to prompt.
                    service.updateNewVersionBadge(msg.getData().getInt("hasNew"));
                    service.setVersionText(msg.getData().getString("version"));
                    break;
                case 214:
                    service.updateTimerCheck((SwitchState) msg.obj);
                    // The key "preiod" must match the one onSwitchState writes. Renaming either
                    // side makes this read return null, and setTimerText then ignores it.
                    service.setTimerText(msg.getData().getString("preiod"));
                    break;
                case 219:
                    service.setSensitivityText(msg.arg1);
                    break;
                case 221:
                    service.showResolutionText((VideoQuality) msg.obj);
                    break;
                case 223:
                    service.setVolumeText(msg.arg1);
                    break;
                case 224:
                    service.showModeText((RecordMode) msg.obj);
                    break;
                case 236:
                    // true writes the received type back into classRecord, so a later
                    // refreshDefenceMode shows the same state.
                    service.updateOnlineCheck((TransferType) msg.obj, true);
                    break;
                case 241:
                    service.setDeviceName((String) msg.obj);
                    break;
                default:
                    // A direct call, not a repost. The message is handled at once on this thread,
                    // and msg.what and its payload reach answers unchanged.
                    service.answers.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Does nothing after releaseResources, which sets timerDialog to null.
     */
    private void showTimingDialog() {
        if (timerDialog != null) {
            timerDialog.show();
        }
    }

    private void dismissTimingDialog() {
        if (timerDialog != null) {
            timerDialog.dismiss();
        }
    }

    private ConversationDao conversationManager;

    /**
     * Creates the ConversationDao lazily on first use. The message row then relies on
     * conversationManager being set by this call. It returns null only for a null argument;
     * otherwise the id comes from the DAO lookup by nid.
     */
    private String getConversationId(String uid) {
        if (uid == null)
            return null;
        if (conversationManager == null) {
            conversationManager = new ConversationDao(getApplicationContext());
        }

        return conversationManager.getIdByUid(nid);
    }

    /* Low priority methods */

    private void setDeviceName(String name) {
        // A null name keeps the current label. This applies both to the intent extra in initData
        // and to the names that arrive with code 241.
        if (name != null) {
            deviceName = name;
            nameText.setText(deviceName);
        }
    }

    void setVersionText(String version) {
        if (version != null) {
            versionText.setText(version);
        }
    }

    /**
     * Asks the service for the camera's defence settings, transfer type and status. The results
     * come back through the listener callbacks. Nothing is sent until both nexusService and subDid
     * exist.
     */
    private void onConnected() {
        if (nexusService != null && subDid != null) {
            int result = nexusService.requestDefenceSettings(nid, did, subDid);
            nexusService.requestTransferType(did, subDid);
            
            // Spinner and disabled rows are shown only when the request was actually sent. For an
            // offline code the rows stay enabled and showTaskFailure reports the result.
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                titleBar12.setRefreshing(true);
                setItemsEnabled(false);
            }
            showTaskFailure(result);
            result = nexusService.requestDeviceStatus(nid, did, subDid);
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
            }
        }
    }

    /**
     * The refresh button gets no click listener. It only shows the spinner that onConnected turns
     * on while the first requests are pending.
     */
    private void initTitleBar() {
        getTitleBar().setTitle(R.string.ipc_ctrl, true);
        titleBar12 = getTitleBar()
                .addRefreshButton((View.OnClickListener) null);
        titleBar12.setRefreshing(false);

    }

    @Override
    public void onPasswordReset(String sender, String gatewayDid) {
        // Matches only the gateway, so any camera under it triggers code 244.
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did)) {
            Message msg = handler
                    .obtainMessage(244);
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdQ(String gatewayDid, String subDid1, String status) {
        // The gateway id is compared case-sensitively here, while subDid is compared ignoring
        // case.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler
                    .obtainMessage(222);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdD(String subDid1, String status, String status2) {
    }

    @Override
    public void onTextThirdP(String sender, String uid, String version) {
        if (uid == null || !uid.equalsIgnoreCase(did)) {
            return;
        }
        Message msg = handler.obtainMessage(243);
        msg.obj = version;
        // Posted one second late and still subject to removeCallbacksAndMessages in
        // releaseResources, so a page that closes within that second never sees it.
        handler.sendMessageDelayed(msg, 1000L);
    }

    @Override
    public void onTextThirdE(String gatewayDid, String subDid1, String name) {
        // Both this rename and onPasswordChanged post code 241, which the nested handler turns
        // into setDeviceName. This one additionally requires the camera id to match.
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did)) {
            if (subDid1 != null && subDid1.equalsIgnoreCase(subDid)) {
                Message msg = handler.obtainMessage(241);
                msg.obj = name;
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onPasswordChanged(String gatewayDid, String name) {
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(241);
            msg.obj = name;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdG(String sender, String key, String isFullPhoner) {

    }

    @Override
    public void onDisplayUpdated(String key, String value1, String value2) {
    }

    @Override
    public void onHistoryRemoved(String did1, String msg) {

    }

    @Override
    public void onTextThirdF(String gatewayDid, String subDid1, String error) {
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(230);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDefenceFetchFailed(String gatewayDid, String subDid1, String error) {
        // Only the camera id is checked, not the gateway.
        if (subDid1 != null && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAlarmCleared(String did1, String authCod) {

    }

    @Override
    public void onAlarmAcknowledged(String did1, String sn) {

    }

    @Override
    public void onAlarmMuted(String did1, String password) {

    }

    @Override
    public void onDisplayChanged(String did1, String result) {

    }

    @Override
    public void onTextThirdS(String did1, String oldPass, String newPass) {

    }

    @Override
    public void onTextThirdR(String did1, String subdid, String record) {
        // Gateway compared with equals, camera with equalsIgnoreCase; the record string goes out
        // as code 218.
        if (did1 != null && did1.equals(did)) {
            if (subdid != null && subdid.equalsIgnoreCase(subDid)) {
                Message msg = handler
                        .obtainMessage(218);
                msg.obj = record;
                msg.sendToTarget();
            }
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        // Without a gateway id none of the callbacks could match, so the page reports a parameter
        // error and closes before binding any views.
        if (did == null) {
            showToast(R.string.params_error);
            finish();
            return;
        }

        // Binds the views and click targets. initData dereferences didText, nidText and the
        // setting rows, so this binding has to happen first.
        initTitleBar();

        ((RelativeLayout) findViewById(R.id.ipc_top_item))
                .setOnClickListener(this);
        ((CircleImageView) findViewById(R.id.ipc_avator))
                .setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.ipc_name);

        didText = (TextView) findViewById(R.id.ipc_did);
        // The raw gateway id is filled in by initData but stays hidden.
        didText.setVisibility(View.GONE);
        onlineCheck = (CheckBox) findViewById(R.id.ipc_online_check);
        ((LinearLayout) findViewById(R.id.ipc_version_item))
                .setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.user_item))
                .setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.message_item))
                .setOnClickListener(this);
        messageText = (TextView) findViewById(R.id.message_text);
        newVersionText = (TextView) findViewById(R.id.ipc_version_new);

        versionText = (TextView) findViewById(R.id.ipc_version);
        notificationCheck = (CheckBox) findViewById(R.id.ipc_online_notification_check);
        // Clicks on this box send the new state to the service immediately; see onClick.
        notificationCheck.setOnClickListener(this);
        nidText = (TextView) findViewById(R.id.ipc_nid);
        ((LinearLayout) findViewById(R.id.code_item))
                .setOnClickListener(this);

        // initialize public items
        // defence set
        defenceSetItem = (LinearLayout) findViewById(R.id.ipc_defence_set_item);
        defenceSetItem.setOnClickListener(this);
        defenceSetValue = (TextView) findViewById(R.id.ipc_defence_set_value);
        // defence timer set
        defenceTimerItem = (LinearLayout) findViewById(R.id.ipc_defence_timer_item);
        defenceTimerItem.setOnClickListener(this);
        timerCheck = (CheckBox) findViewById(R.id.ipc_defence_timer_check);
        // Clicks on the timer box are handled first in onClick, apart from the checkClickInterval
        // branch.
        timerCheck.setOnClickListener(this);
        timerValue = (TextView) findViewById(R.id.ipc_defence_timer_value);

        // video quality set
        videoSetItem = (LinearLayout) findViewById(R.id.ipc_video_set_item);
        videoSetItem.setOnClickListener(this);
        videoSetValue = (TextView) findViewById(R.id.ipc_video_set_value);

        // volume set
        volumeSetItem = (LinearLayout) findViewById(R.id.ipc_volume_set_item);
        volumeSetItem.setOnClickListener(this);
        volumeSetValue = (TextView) findViewById(R.id.ipc_volume_set_value);

        // defence sensitivity set
        sensitivitySetItem = (LinearLayout) findViewById(R.id.ipc_sensitivity_set_item);
        sensitivitySetItem.setOnClickListener(this);
        sensitivityValue = (TextView) findViewById(R.id.ipc_sensitivity_set_value);

        // help image
        ((ImageView) findViewById(R.id.ipc_defence_set_question))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_defence_timer_question))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_video_set_question))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_volume_set_question))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_sensitivity_set_question))
                .setOnClickListener(this);

        findViewById(R.id.ipc_delete_btn).setOnClickListener(this);

        // init dialog
        initConfirmDialog();
        // Both dialogs are created once here and reused. releaseResources dismisses and nulls
        // them, after which the show helpers become no-ops.
        initTimingDialog();
    }

    /**
     * Redraws onlineCheck from the stored classRecord without writing back, hence false.
     */
    final void refreshDefenceMode() {
        if (classRecord == null)
            return;
        updateOnlineCheck(classRecord.getTransferType(), false);
    }

    void updateOnlineCheck(TransferType type, boolean updateObj) {
        // A null type leaves the box exactly as it was.
        if (type != null) {
            if (updateObj) {
                if (classRecord != null)
                    classRecord.setTransferType(type);
            }
            // Mapping: down gives a visible, unchecked, unselected box; update gives unchecked but
            // selected; up and preview give checked; any other type hides the box.
            if (type == TransferType.down) {
                onlineCheck.setVisibility(View.VISIBLE);
                onlineCheck.setChecked(false);
                onlineCheck.setSelected(false);
            } else if (type == TransferType.update) {
                onlineCheck.setVisibility(View.VISIBLE);
                onlineCheck.setChecked(false);
                onlineCheck.setSelected(true);
            } else if (type == TransferType.up
                    || type == TransferType.preview) {
                onlineCheck.setVisibility(View.VISIBLE);
                onlineCheck.setChecked(true);
                onlineCheck.setSelected(false);
            } else {
                onlineCheck.setVisibility(View.GONE);
            }
        }
    }

    void updateTimerCheck(SwitchState alarmStatus) {
        timerCheck.setVisibility(View.VISIBLE);
        // Any state other than on, including null, shows the box unchecked; the box is always made
        // visible.
        if (alarmStatus != null && alarmStatus.equals(SwitchState.on)) {
            timerCheck.setChecked(true);
        }else{
            timerCheck.setChecked(false);
        }
    }

    private String getSensitivityText(int sensitivity) {
        // Only the normal and high levels have labels; every other level that fromValue yields
        // reads as unknown.
        SensitivityLevel sl = SensitivityLevel.fromValue(sensitivity);
        return sl == SensitivityLevel.normal ? getString(R.string.ipc_sensitivity_normal)
                : sl == SensitivityLevel.high ? getString(R.string.ipc_sensitivity_high)
                        : getString(R.string.unknown);
    }

    private void setNotificationChecked(boolean checked) {
        if (notificationCheck != null) {
            notificationCheck.setChecked(checked);
        }
    }

    void updateNewVersionBadge(int state) {
        // state 1 means a newer version is available
        newVersionState = state;
        // 0 and 2 both hide the badge and 1 shows it. Other values keep the current visibility but
        // are still stored, so the version row stays inert unless the value is 1.
        switch (state) {
            case 0:
                newVersionText.setVisibility(View.GONE);
                break;
            case 1:
                newVersionText.setVisibility(View.VISIBLE);
                break;
            case 2:
                newVersionText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    void setTimerText(String value) {

        if (value != null) {
            // The normalized form is only used for the empty check. When it is null or "0-0" the
            // label is cleared; otherwise the raw string is shown, not the normalized one.
            String timeParam = TimeRangeUtil.normalize(value);
            if(timeParam == null || timeParam.equals("0-0")){
                timerValue.setText(null);
            }else{
                timerValue.setText(value);
            }
            // Called for every non-null value, so the dialog wheels follow the received period
            // even when the label was cleared.
            applyTimerRange(value);
        }
    }

    void applyTimerRange(String value) {
        // The wheels are only moved once channel settings exist. A result of two numbers sets the
        // start and end wheels, e.g. {8, 18} selects 8 on the left and 18 on the right.
        if (defenceRecord != null) {
            int[] range = TimeRangeUtil.parseRange(value);
            if (range != null && range.length == 2) {
                timerDialog.setLeftSelection(range[0]);
                timerDialog.setRightSelection(range[1]);
            }
        }
    }

    void showModeText(RecordMode mode) {
        // A null mode and any mode not listed below both read as unknown.
        if (mode == null) {
            defenceSetValue.setText(R.string.unknown);
            return;
        }
        // Record, Shoot, None, Alarm, Arecord and Arecordalarm each have their own label; None
        // reads as close.
        if (mode == RecordMode.Record) {
            defenceSetValue.setText(R.string.ipc_mode_record);
        }else if(mode == RecordMode.Shoot){
            defenceSetValue.setText(R.string.ipc_mode_shot);
        }else if(mode == RecordMode.None){
            defenceSetValue.setText(R.string.close);
        } else if(mode == RecordMode.Alarm){
            defenceSetValue.setText(R.string.ipc_mode_alarm);
        } else if(mode == RecordMode.Arecord){
            defenceSetValue.setText(R.string.ipc_mode_arecord);
        } else if(mode == RecordMode.Arecordalarm){
            defenceSetValue.setText(R.string.ipc_mode_arecordalarm);
        } else {
            defenceSetValue.setText(R.string.unknown);
        }
    }

    void showResolutionText(VideoQuality quality) {
    	if(quality == null){
    		videoSetValue.setText(R.string.unknown);
    		return;
    	}
        // D1 maps to the SD label, CIF to the general label and HD to the HD label.
        if (quality == VideoQuality.D1) {
            videoSetValue.setText(R.string.ipc_resolution_sd);
        }else if(quality == VideoQuality.CIF){
            videoSetValue.setText(R.string.ipc_resolution_general);
        }else if(quality == VideoQuality.HD){
            videoSetValue.setText(R.string.ipc_resolution_hd);
        }else {
            videoSetValue.setText(R.string.unknown);
        }
    }

    private void setDefenceSetEnabled(boolean enabled) {
        defenceSetItem.setEnabled(enabled);
    }

    void setVolumeText(int value) {

        // -2 means unknown, any other negative means off, and zero or above means on. For example
        // -1 shows off and 0 shows on.
        String volumeValue = value == -2 ? getString(R.string.unknown) : value < 0 ?
        		getString(R.string.livecam_volume_off): getString(R.string.livecam_volume_on);
        volumeSetValue.setText(volumeValue);
    }

    private void setVideoSetEnabled(boolean enabled) {
        videoSetItem.setEnabled(enabled);
    }

    private void setVolumeEnabled(boolean enabled) {
        volumeSetItem.setEnabled(enabled);
    }

    void setSensitivityText(int sensitivity) {
        sensitivityValue.setText(getSensitivityText(sensitivity));
    }

    private void setSensitivityEnabled(boolean enabled) {
        sensitivitySetItem.setEnabled(enabled);
    }

    /**
     * Covers the defence, video, volume and sensitivity rows but not the timer row. onConnected
     * disables them while its requests are pending.
     */
    final void setItemsEnabled(boolean enabled) {
        setDefenceSetEnabled(enabled);

        setVideoSetEnabled(enabled);
        setVolumeEnabled(enabled);
        setSensitivityEnabled(enabled);

    }

    /* Initializing methods */

    private void initTimingDialog() {
        timerDialog = new TimePickerDialog(this, R.style.DefaultDialogStyle);
        // The wheel text size is 16dp converted to pixels for this screen.
        timerDialog.setWheelTextSize(DisplayUtils2.dpToPx(this, 16.0F));
        timerDialog.setTitle(R.string.ipc_timing_defence);
        timerDialog.setTag1Text(R.string.start_time);
        timerDialog.setTag1Visibility(View.VISIBLE);
        timerDialog.setTag2Text(R.string.end_time);
        timerDialog.setTag2Visibility(View.VISIBLE);
        timerDialog.setListener(new TimerDialogListener(this));
        // Both wheels wrap around and count hours 0 to 23. applyTimerRange later moves them to the
        // received period.
        timerDialog.setWheelsCyclic(true);
        timerDialog.setLeftAdapter(new NumberWheelAdapter(0, 23));
        timerDialog.setRightAdapter(new NumberWheelAdapter(0, 23));
    }

    private void initConfirmDialog() {
        confirmDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        // One dialog serves every prompt on the page. The action tag that showConfirmDialog stores
        // is what tells the prompts apart.
        confirmDialog.setListener(new SettingsDialogListener(this));
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private void showConfirmDialog(String title, String content,
            int cancelText, int confirmText, int tag1Visibility, int action) {
        // Rewrites every field on each call, so no text or tag from an earlier prompt can leak
        // into the next one. After releaseResources it does nothing.
        if (confirmDialog != null) {
            confirmDialog.setMessage(content);
            confirmDialog.setTitleText(title);
            confirmDialog.setCancelText(cancelText);
            confirmDialog.setConfirmText(confirmText);
            confirmDialog.setTag1Visibility(tag1Visibility);
            confirmDialog.setActionTag(Integer.valueOf(action));
            confirmDialog.show();
        }
    }

    private void showDeleteConfirm() {
        // Admins and other users get the same title, buttons and action and differ only in the
        // warning text.
        if (isAdmin) {
            showConfirmDialog(getString(R.string.delete),
                    getString(R.string.remove_gw_prompt_admin),
                    R.string.cancel, R.string.confirm, View.VISIBLE,
                    ACTION_CONFIRM_DEL);
        } else {
            showConfirmDialog(getString(R.string.delete),
                    getString(R.string.remove_gw_prompt_normal),
                    R.string.cancel, R.string.confirm, View.VISIBLE,
                    ACTION_CONFIRM_DEL);
        }
    }

    /* Overridden methods */

    @Override
    public int getLayoutId() {
        return R.layout.activity_livecam_settings;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter, so the parameter's extras are
        // not used.
        nid = getIntent().getStringExtra(IntentKey.nid.getKey5());
        did = getIntent().getStringExtra(IntentKey.did.getKey5());
        deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(),
                31);
        deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        subDid = getIntent().getStringExtra(IntentKey.subDid.getKey5());
        // May be null when the launcher passes no record. initData then hides the settings
        // section.
        classRecord = (DeviceInfo2) getIntent().getSerializableExtra(
                IntentKey.classRecord.getKey5());
    }

    @Override
    public void onAlarmRecord(final DeviceRecord record) {
        // The record's name is compared with the gateway id, ignoring case.
        if (record != null && record.getName() != null
                && record.getName().equalsIgnoreCase(did)) {
            Message msg = handler
                    .obtainMessage(208);
            msg.obj = record;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceValue(String did, int value) {
        // Here did is the parameter, which shadows the field. It is compared with the conversation
        // id looked up for nid, so a null id on both sides also counts as a match.
        if (StringUtils.equalsNullSafe(did, getConversationId(nid))) {
            Message msg = handler.obtainMessage(209);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }

    public void onAccessEntryReceived(String sender, AccessEntry entry) {
    }

    @Override
    public void onMediaSettings(String sender, ChannelSettings record) {
        // Matched on the record's camera id only, with the record itself posted as code 253.
        if (record != null && record.getSubDid() != null
                && record.getSubDid().equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = record;
            msg.sendToTarget();
        }
    }

    @Override
    public void onMediaSettingsTagged(String sender, ChannelSettings record, String error) {
        // Same match as onMediaSettings, but only the error string is posted, as code 252.
        if (record != null && record.getSubDid() != null
                && record.getSubDid().equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAlarmRange(String sender, Long start, Long end, Date date) {
    }

    @Override
    public void onCodeD(String gatewayDid, String subDid1, int value) {
        // Posted as code 223, which the nested handler shows through setVolumeText.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(223);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCodeE(String gatewayDid, String subDid1, int value) {
        // Posted as code 219, which the nested handler shows through setSensitivityText.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(219);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onChannelSettings(String gatewayDid, String subDid1, ChannelSettings record) {
        // Matches the camera only, whatever the gateway id.
        if (subDid1 != null && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = record;
            msg.sendToTarget();
        }
    }

    @Override
    public void onRecordMode(String gatewayDid, String subDid1, RecordMode mode) {
        // Posted as code 224 and drawn by showModeText.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(224);
            msg.obj = mode;
            msg.sendToTarget();
        }
    }

    @Override
    public void onVideoQuality(String gatewayDid, String subDid1, VideoQuality quality) {
        // Posted as code 221 and drawn by showResolutionText.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(221);
            msg.obj = quality;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDetailLoaded(String gatewayDid, String subDid1, TransferType type) {
        // Posted as code 236, which both redraws onlineCheck and stores the type in classRecord.
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(236);
            msg.obj = type;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSwitchState(String gatewayDid, String subDid1, SwitchState state, String period) {
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(214);
            msg.obj = state;
            // The period travels in the bundle under "preiod" because obj already carries the
            // state. The nested handler reads the same key.
            Bundle bundle = new Bundle();
            bundle.putString("preiod", period);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onSwitchStateDetail(String gatewayDid, String subDid1, SwitchState state, String period,
            String error) {
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            // Only the error string is posted, as code 213.
            Message msg = handler.obtainMessage(213);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceStatus(String gatewayDid, String subDid1, DeviceStatus status) {
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(231);
            msg.obj = status;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDefenceState(String gatewayDid, String subDid1, String value, DefenceMode auto,
            RecordState state) {
        // The value argument is not forwarded. The record state goes in obj, and "auto" is put in
        // the bundle only when a defence mode is present.
        if (gatewayDid != null && gatewayDid.equals(did) && subDid1 != null
                && subDid1.equalsIgnoreCase(subDid)) {
            Message msg = handler.obtainMessage(225);
            msg.obj = state;
            Bundle bundle = new Bundle();
            if (auto != null) {
                bundle.putString("auto", auto.toString());
            }
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceAdded(String sender, String gatewayDid, List<DeviceInfo2> devices,
            boolean partial) {
        // Partial lists are ignored, so code 210 carries only the complete device list for this
        // gateway.
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did) && devices != null && !partial) {
            Message msg = handler.obtainMessage(210);
            msg.obj = devices;
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryLoaded(String sender, List<AccessEntry> devices, boolean partial) {
    }

    @Override
    public void onDeviceInfos(ArrayList<Notification2> conversations) {
    }

    @Override
    public void onHistoryAdded(String gatewayDid, String sender, String currentVersion,
            String version, int hasNew) {
        if (gatewayDid != null && gatewayDid.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(207);
            Bundle bundle = new Bundle();
            // Both keys are read back by the nested handler for code 207: "hasNew" drives the
            // badge and "version" the version label.
            bundle.putInt("hasNew", hasNew);
            bundle.putString("version", version);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onAddFailed(String sender, String did, String oldMsg, String newMsg) {

    }

    @Override
    public void initData() {
        didText.setText(did);
        nidText.setText(JidUtils.getLocalPart(nid));
        refreshDefenceMode();
        boolean notificationChecked = false;
        // The setting rows and the online notification row appear only when a camera id and a
        // device record are both present.
        if (subDid != null && classRecord != null) {
            findViewById(R.id.ipc_set_items).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_online_notification_check_item)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_online_notification_check_divide)
                    .setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.ipc_set_items).setVisibility(View.GONE);
            findViewById(R.id.ipc_online_notification_check_item)
                    .setVisibility(View.GONE);
            findViewById(R.id.ipc_online_notification_check_divide)
                    .setVisibility(View.GONE);
        }
        setDeviceName(deviceName);
        // Without a service, isAdmin stays false and the notification box ends up unchecked.
        if (nexusService != null) {
            isAdmin = nexusService.isGatewayAdmin(did);
            if (subDid != null) {
                notificationChecked = nexusService.isOnlineNotificationEnabled(did, subDid);
            }
            // The version request is sent even without a camera. The conversation refresh and
            // device list need nid as well.
            nexusService.requestGatewayVersion(did);
        	if (nid != null) {
                nexusService.refreshConversations();
                nexusService.requestDeviceList(nid, did);
            }
        }
        setNotificationChecked(notificationChecked);
        // Runs last, after the views are filled, so any failure shown by onConnected lands on a
        // ready screen.
        onConnected();
    }

    @Override
    public void registerListeners() {
        // Four subscriptions, each undone in releaseResources. The callbacks only post to handler,
        // so they never touch views directly.
        cameraService.register(this);
        deviceService.register(this);
        configService.register(this);
        DeviceInfoHub.getInstance().register(this);
    }

    @Override
    public void releaseResources() {
        cameraService.unregister(this);
        deviceService.unregister(this);
        configService.unregister(this);
        DeviceInfoHub.getInstance().unregister(this);
        // null removes every pending message and callback, including the delayed code 243.
        handler.removeCallbacksAndMessages(null);
        dismissConfirmDialog();
        confirmDialog = null;
        dismissTimingDialog();
        timerDialog = null;
    }

    /**
     * Action tags for the help prompts. Together with ACTION_CONFIRM_DEL and
     * ACTION_COMFIRM_CHECK_VERSION they take the values 0, 1 and 3 to 7, so every prompt has its
     * own tag.
     */
    private final static int DIALOG_TITLE_TYPE_DEFENCE = 3;
    private final static int DIALOG_TITLE_TYPE_RESOLUTION = 4;
    private final static int DIALOG_TITLE_TYPE_VOICE = 5;
    private final static int DIALOG_TITLE_TYPE_PROTECT = 6;
    private final static int DIALOG_TITLE_TYPE_DEFENCETIME = 7;
    private final static int ACTION_CONFIRM_DEL = 1;

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.ipc_defence_timer_check){
            // The box has already toggled when onClick runs, so checked is the state the user
            // asked for. The next line reverts it, leaving the box to follow the state reported by
            // code 214.
            boolean checked = timerCheck.isChecked();
            timerCheck.setChecked(!checked);
            // Turning the timer on first asks for a range in the timing dialog. Turning it off
            // sends the off state at once with no period.
            if (checked) {
                showTimingDialog();
            } else {
                if (nexusService != null && subDid != null) {
                    int ret = nexusService.setDefenceTimer(nid, did, subDid,
                            SwitchState.off, null);
                    if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
                        showProgress(R.string.processing);
                    }
                    showTaskFailure(ret);
                } else {
                    showToast(R.string.params_error);
                }
            }
        } else if (v.getId() == R.id.ipc_online_notification_check) {
            // Unlike the timer box, this box is not reverted, so it shows the requested state
            // before the service answers.
            boolean checked = notificationCheck.isChecked();
            if (nexusService != null && subDid != null) {
                int ret = nexusService.setOnlineNotification(nid, did,
                        subDid, checked);
                if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
                }
                showTaskFailure(ret);
            } else {
                showToast(R.string.params_error);
            }

        }

        else if(checkClickInterval()){
            switch(v.getId()){
                case R.id.ipc_top_item:
                    if (nid != null && did != null) {
                        Intent intent = new Intent(this, GWRename.class);
                        intent.putExtra("vhome.data.device.jid", nid);
                        intent.putExtra("vhome.data.device.did", did);
                        intent.putExtra("vhome.data.device.name", deviceName);
                        startActivity(intent);
                    }
                    break;

                case R.id.ipc_avator:
                    // The hardware version is shown only when it is non-blank after trimming.
                    if (classRecord != null && classRecord.getHardwareVersion() != null
                            && !classRecord.getHardwareVersion().trim().equals("")) {
                        showToastText(String.format(
                                getString(R.string.hardware_version_how_much),
                                classRecord.getHardwareVersion()));
                    }
                    break;
                case R.id.ipc_version_item:
                    String content = null;
                    // The prompt appears only while the last reported state was 1.
                    if (newVersionState == 1) {
                        content = getString(R.string.livecam_has_new_version_prompt);
                        showConfirmDialog(getString(R.string.notice), content,
                                R.string.has_known, R.string.confirm, View.GONE,
                                ACTION_COMFIRM_CHECK_VERSION);

                    }
                    break;
                case R.id.ipc_defence_set_item:

                    Intent intent = new Intent(this, DialogIpcSetDefence.class);
                    intent.putExtra("vhome.data.device.jid", nid);
                    intent.putExtra("vhome.data.device.did", did);
                    intent.putExtra("vhome.data.device.mac", subDid);
                    intent.putExtra("vhome.data.device.type", deviceType);
                    // An empty ChannelSettings is created so the defence screen always receives an
                    // object. It is started with request code 4095.
                    if(defenceRecord == null){
                        defenceRecord = new ChannelSettings();
                    }
                    intent.putExtra("vhome.data.class", defenceRecord);
                    startActivityForResult(intent, 4095);
                    break;
                case R.id.ipc_defence_set_question:
                    showConfirmDialog(getString(R.string.ipc_arm_set),
                            getString(R.string.ipc_defence_help),
                            R.string.cancel, R.string.immediately_set,
                            View.VISIBLE, DIALOG_TITLE_TYPE_DEFENCE);
                    break;
                case R.id.ipc_defence_timer_item:
                    // The timing dialog opens only when the stored timer is on. While the timer is
                    // off or unknown, clicking the row does nothing.
                    if (defenceRecord != null && defenceRecord.getTimer() != null) {
                        if (defenceRecord.getTimer().equals(SwitchState.on)) {
                            showTimingDialog();
                        }
                    }
                    break;
                case R.id.ipc_defence_timer_question:
                    showConfirmDialog(getString(R.string.ipc_timing_defence),
                            getString(R.string.ipc_timing_defence_help),
                            R.string.known, R.string.cancel, View.GONE,
                            DIALOG_TITLE_TYPE_DEFENCETIME);
                    break;
                case R.id.ipc_video_set_item:
                    Intent intent2 = new Intent(this, DialogIpcSetVideo.class);
                    // This screen receives IntentKey keys, while the defence, volume and
                    // sensitivity screens receive literal "vhome.data..." keys.
                    intent2.putExtra(IntentKey.nid.getKey5(), nid);
                    intent2.putExtra(IntentKey.did.getKey5(), did);
                    intent2.putExtra(IntentKey.subDid.getKey5(), subDid);
                    intent2.putExtra(IntentKey.type.getKey5(), deviceType);
                    intent2.putExtra(IntentKey.classRecord.getKey5(), defenceRecord);
                    startActivity(intent2);
                    break;
                case R.id.ipc_video_set_question:
                    showConfirmDialog(getString(R.string.ipc_resolution_settings),
                            getString(R.string.ipc_resolution_help), R.string.cancel,
                            R.string.immediately_set, View.VISIBLE, DIALOG_TITLE_TYPE_RESOLUTION);
                    break;
                case R.id.ipc_volume_set_item:
                    Intent intent4 = new Intent(this, DialogIpcSetVolume.class);
                    intent4.putExtra("vhome.data.device.jid", nid);
                    intent4.putExtra("vhome.data.device.did", did);
                    intent4.putExtra("vhome.data.device.mac", subDid);
                    intent4.putExtra("vhome.data.class", defenceRecord);
                    startActivity(intent4);
                    break;
                case R.id.ipc_volume_set_question:
                    showConfirmDialog(getString(R.string.ipc_volume_settings),
                            getString(R.string.ipc_volume_help), R.string.cancel,
                            R.string.immediately_set, View.VISIBLE, DIALOG_TITLE_TYPE_VOICE);
                    break;
                case R.id.ipc_sensitivity_set_item:
                    Intent intent3 = new Intent(this, DialogIpcSetSensitivity.class);
                    intent3.putExtra("vhome.data.device.jid", nid);
                    intent3.putExtra("vhome.data.device.did", did);
                    intent3.putExtra("vhome.data.device.mac", subDid);
                    intent3.putExtra("vhome.data.class", defenceRecord);
                    startActivity(intent3);
                    break;
                case R.id.ipc_sensitivity_set_question:
                    showConfirmDialog(getString(R.string.ipc_defence_sensitivity),
                            getString(R.string.ipc_sensitivity_help), R.string.cancel,
                            R.string.immediately_set, View.VISIBLE, DIALOG_TITLE_TYPE_PROTECT);
                    break;
                case R.id.message_item:
                    if (nid == null) {
                        showToast(R.string.roster_abnormal_prompt);
                        return;
                    }

                    Intent chatIntent = new Intent(this, Chatting.class);
                    // This call also creates conversationManager, which getConversation below
                    // relies on, since nid is known to be non-null here.
                    String conversationId = getConversationId(nid);

                    if (conversationId == null) {
                        // With no stored conversation, the id is derived from nid.
                        conversationId = JidUtils.toVhomeJid(nid);
                    }

                    chatIntent.putExtra("vhome.data.conversation.id",
                            conversationId);
                    chatIntent.putExtra("vhome.data.conversation.uid", nid);
                    chatIntent.putExtra("vhome.data.conversation.nick",
                            deviceName);

                    Notification2 conversation = null;
                    if (conversationId != null) {
                        conversation = conversationManager
                                .getConversation(conversationId);
                    }

                    // A saved draft is passed on so the chat screen can start with it.
                    if (conversation != null && conversation.draft != null) {
                        chatIntent.putExtra("vhome.data.conversation.draft",
                                conversation.draft);
                    }

                    startActivity(chatIntent);
                    break;
                case R.id.user_item:
                    // Unlike the message row, this row also rejects an empty nid.
                    if (nid == null || nid.equals("")) {
                        showToast(R.string.roster_abnormal_prompt);
                        return;
                    }

                    Intent infoIntent = new Intent(this, ConversationDeviceInfo.class);
                    infoIntent.putExtra(IntentKey.nick.getKey5(), deviceName);
                    infoIntent.putExtra(IntentKey.nid.getKey5(), nid);
                    conversationId = getConversationId(nid);
                    infoIntent.putExtra(IntentKey.conversationId.getKey5(), conversationId);
                    // Mode 1 is passed to the info screen together with the gateway id.
                    infoIntent.putExtra(IntentKey.mode.getKey5(), 1);
                    infoIntent.putExtra(IntentKey.did.getKey5(), did);
                    startActivity(infoIntent);
                    break;

                case R.id.ipc_delete_btn:
                    showDeleteConfirm();
                    break;
                case R.id.code_item:
                    if (nid != null) {
                        Intent qrCodeIntent = new Intent(this, GWQRCode.class);
                        qrCodeIntent.putExtra("vhome.data.device.jid", nid);
                        qrCodeIntent.putExtra("vhome.data.device.type", deviceType);
                        startActivity(qrCodeIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Action tag for the new-version prompt, distinct from ACTION_CONFIRM_DEL and the help tags.
     */
    final static int ACTION_COMFIRM_CHECK_VERSION = 0;
    
    /**
     * Holder for the refresh spinner. initTitleBar creates it, and onConnected turns it on when
     * its requests are sent.
     */
    TitleBarRefreshHolder titleBar12;

    private TextView nameText;

    private TextView didText;

    private CheckBox onlineCheck;

    private TextView newVersionText;

    private TextView versionText;

    private TextView nidText;

    private LinearLayout defenceSetItem;

    private TextView defenceSetValue;

    private LinearLayout defenceTimerItem;

    private CheckBox timerCheck;

    private TextView timerValue;

    private LinearLayout videoSetItem;

    private TextView videoSetValue;

    private LinearLayout volumeSetItem;

    private TextView volumeSetValue;

    private LinearLayout sensitivitySetItem;

    private TextView sensitivityValue;

    

    @Override
    public void onHistoryDevice(String result, Device2 device) {
    }

    @Override
    public void onTextThirdT(String text, String a, String b) {
    }
}
