/*
 * Shows and edits the settings of one device, either a camera sub-device or a gateway-type device,
 * on a single title-bar screen. handleIntent takes the ids, name, type and an optional device
 * record from the launching intent. exitOnDoubleBack builds the views and dialogs; initListeners
 * then reads those views, fills them and asks nexusService for the current settings. loadData
 * registers with the event dispatchers, whose callbacks drop events for other ids and pass the
 * rest to mHandler as numbered Messages. The non-private show and update methods redraw rows from
 * such values and, when asked, store them in the device record. Row clicks open sub-screens or the
 * shared prompt, volume and timer dialogs, and release undoes the registrations and dialogs.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.ChannelListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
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
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBar;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.TimePickerDialog;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IpcSettings extends TitleBarActivity implements View.OnClickListener, DeviceInfoCallback, MediaEventListener, AddDeviceListener, ChannelListener, DeviceStateListener, DetailCallback, PasswordListener, HistoryListener2, AlarmListener, DisplayListener, DeviceStatusListener {

    /**
     * Type code read from the intent, 51 when the extra is missing. It fixes isGatewayType for the
     * life of the screen, picks the avatar icon and sets inCameraRange. Nothing here changes it
     * after handleIntent, so loadData and release always add and remove the same set of
     * dispatchers.
     */
    int deviceType;
    /**
     * Computed once in handleIntent from deviceType. When true, initListeners hides the
     * timed-defence and sensitivity rows together with their dividers.
     */
    private boolean inCameraRange;
    /**
     * Parent device id, required: exitOnDoubleBack finishes the screen before building views when
     * it is null. onCodeD, onCodeE, onRecordMode, onVideoQuality, onSwitchState,
     * onSwitchStateDetail, onDefenceState and the Q and R text callbacks compare it with equals;
     * the other callbacks ignore letter case.
     */
    String did;
    /**
     * Sub-device id, which may be null. A null value hides the notification, defence and video
     * blocks, stops requestSettings from sending anything and makes every subDid-filtered callback
     * drop its event. refreshDeviceInfo replaces it with the id held by deviceInfo.
     */
    String subDid;
    /**
     * Message text of the gateway upgrade prompt. Nothing in this class assigns it or
     * upgradeVersion; the version-row click is the only place that reads them.
     */
    String upgradeDescription;
    private String deviceName;
    /**
     * Record passed in the intent; it may be null. Update methods write into it when their save
     * flag is true, so later clicks (rename nickname, version prompt, hardware toast) read the
     * newest values rather than those from the intent.
     */
    DeviceInfo2 deviceInfo;
    /**
     * Channel settings, possibly null. The defence click creates an empty instance when it is
     * null, so the defence dialog always receives one; the timer and volume clicks read its timer
     * state and input volume.
     */
    ChannelSettings deviceClass;
    DeviceStatus deviceStatus;
    private PromptDialog promptDialog;
    private TimePickerDialog timerDialog;
    private ConversationDao conversationDao;
    private TitleBar titleBar;
    private TitleBarImageHolder moreButton;
    String nid;
    /**
     * When this is non-null and the gateway state is 1, the version click shows the upgrade prompt
     * with tag 8 instead of starting another upgrade check.
     */
    String upgradeVersion;
    /**
     * Last value given to updateGatewayVersionState: 0 and 2 hide the new-version mark and 1 shows
     * it. Only 1 lets a gateway version click go on to the upgrade prompt or check.
     */
    private int newVersionState = 0;
    /**
     * Process-wide dispatchers. loadData registers this activity with both and release removes it,
     * so each loadData needs a matching release.
     */
    private EventDispatcher deviceService = EventDispatcher.getInstance();
    private EventDispatcher2 accountService = EventDispatcher2.getInstance();
    /**
     * Every callback below hands its payload to this handler as a Message with a numeric what code
     * instead of touching views itself; release clears anything still queued.
     */
    Handler mHandler = new SettingsHandler(this);
    /**
     * Read from nexusService in initListeners; it only decides which delete prompt text a
     * gateway-type device gets.
     */
    private boolean isAdmin = false;
    TwoButtonDialog volumeDialog;
    SeekBar volumeVseekBar;
    private LinearLayout sensitivitySetItem;
    private TextView sensitivitySetValue;
    private TextView defenceSetValue;
    private TextView defenceTimerValue;
    private TextView videoSetValue;
    private TextView volumeSetValue;
    private LinearLayout defenceTimerItem;
    private LinearLayout defenceSetItem;
    private LinearLayout videoSetItem;
    private LinearLayout volumeSetItem;
    private TextView versionText;
    private TextView newVersionText;
    private TextView nameText;
    private TextView didText;
    private TextView nidText;
    private CheckBox onlineCheck;
    private CheckBox defenceTimerCheck;
    private CheckBox onlineNotificationCheck;
    /**
     * Title-bar text button used as a busy indicator: requestSettings turns its refresh state on
     * when a request goes out.
     */
    TitleBarRefreshHolder titleBarButton;
    TextView messageText;

    /**
     * The null check is needed because release sets each dialog field to null after dismissing it;
     * every show and dismiss helper becomes a no-op from then on.
     */
    private void dismissPromptDialog() {
        if (this.promptDialog != null) {
            this.promptDialog.dismiss();
        }
    }

    /**
     * One prompt dialog serves every confirmation and help text. showPromptDialog stores an
     * integer tag on it before each show, and that tag is what tells one use of the dialog from
     * another when its listener, built with this activity, receives the answer.
     */
    private void initPromptDialog() {
        this.promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        this.promptDialog.setListener(new IpcSettingsMenuDialogListener(this));
    }

    /**
     * The seek bar sits inside the dialog's content view and is kept in volumeVseekBar so
     * updateVolumeDialog can move it; its scale runs 0 to 100 with 20 per volume level.
     */
    private void createVolumeDialog() {
        this.volumeDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
        this.volumeDialog.setTitle(R.string.ipc_volume_settings);
        this.volumeDialog.setDialogClickListener(new IpcSettingsVolumeDialogListener(this));
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_volume_layout, null);
        this.volumeVseekBar = (SeekBar) inflate.findViewById(R.id.seek_progressbar);
        this.volumeVseekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        this.volumeDialog.addContentView(inflate);
    }

    final void showVolumeDialog() {
        if (this.volumeDialog != null) {
            this.volumeDialog.show();
        }
    }

    private void dismissVolumeDialog() {
        if (this.volumeDialog != null) {
            this.volumeDialog.dismiss();
        }
    }

    /**
     * Both wheels list the hours 0 to 23 and are cyclic, so scrolling past 23 comes back to 0. The
     * left wheel is the start time and the right one the end time; applyTimerRange later moves
     * them to the range the device reports.
     */
    private void initTimerDialog() {
        this.timerDialog = new TimePickerDialog(this, R.style.DefaultDialogStyle);
        this.timerDialog.setWheelTextSize(DisplayUtils2.dpToPx(this, 16.0f));
        this.timerDialog.setTitle(R.string.ipc_timing_defence);
        this.timerDialog.setTag1Text(R.string.start_time);
        this.timerDialog.setTag1Visibility(0);
        this.timerDialog.setTag2Text(R.string.end_time);
        this.timerDialog.setTag2Visibility(0);
        this.timerDialog.setListener(new IpcSettingsTimerDialogListener(this));
        this.timerDialog.setWheelsCyclic(true);
        this.timerDialog.setLeftAdapter(new NumberWheelAdapter(0, 23));
        this.timerDialog.setRightAdapter(new NumberWheelAdapter(0, 23));
    }

    private void showTimerDialog() {
        if (this.timerDialog != null) {
            this.timerDialog.show();
        }
    }

    private void dismissTimerDialog() {
        if (this.timerDialog != null) {
            this.timerDialog.dismiss();
        }
    }

    /**
     * Gateway-type devices skip the delete-state check and only pick the prompt text by isAdmin.
     * For other devices nexusService.getDeleteState decides: 1, 2 and 4 show a toast and stop, 3
     * asks for confirmation with one message and any other value with another. Every prompt
     * carries tag 1. With no nexusService a non-gateway device gets no response at all.
     */
    private void confirmDelete() {
        if (isGatewayType()) {
            if (this.isAdmin) {
                showPromptDialog(getString(R.string.delete), getString(R.string.remove_gw_prompt_admin), R.string.cancel, R.string.confirm, 0, 1);
            } else {
                showPromptDialog(getString(R.string.delete), getString(R.string.remove_gw_prompt_normal), R.string.cancel, R.string.confirm, 0, 1);
            }
        } else if (this.nexusService == null) {
        } else {
            switch (this.nexusService.getDeleteState(this.nid, this.did, this.subDid)) {
                case 1:
                    showToast(R.string.network_disabled);
                    return;
                case 2:
                    showToast(R.string.gw_offline);
                    return;
                case 3:
                    showPromptDialog(getString(R.string.delete), getString(R.string.ipc_delete_prompt_msg), R.string.cancel, R.string.confirm, 0, 1);
                    return;
                case 4:
                    showToast(R.string.ne200_offline);
                    return;
                default:
                    showPromptDialog(getString(R.string.delete), getString(R.string.ipc_delete_confirm_msg), R.string.cancel, R.string.confirm, 0, 1);
                    return;
            }
        }
    }

    /**
     * True when the type code passes the smart-lock or the mobile check. This one flag switches
     * the screen between its two modes: name, version and new-version updates each have a variant
     * per mode, and the variant for the other mode ignores its input.
     */
    final boolean isGatewayType() {
        return DeviceCapabilityUtils.isSmartLockTypeCode(this.deviceType) || DeviceCapabilityUtils.isMobileTypeCode(this.deviceType);
    }

    /**
     * Only normal and high have labels; every other level comes back as the unknown text.
     */
    private String getSensitivityText(int value) {
        SensitivityLevel fromValue = SensitivityLevel.fromValue(value);
        return fromValue == SensitivityLevel.normal ? getString(R.string.ipc_sensitivity_normal) : fromValue == SensitivityLevel.high ? getString(R.string.ipc_sensitivity_high) : getString(R.string.unknown);
    }

    /**
     * Six record modes have labels; null or any other mode shows unknown.
     */
    void showRecordMode(RecordMode recordMode) {
        if (recordMode != null) {
            if (recordMode == RecordMode.Record) {
                this.defenceSetValue.setText(R.string.ipc_mode_record);
            } else if (recordMode == RecordMode.Shoot) {
                this.defenceSetValue.setText(R.string.ipc_mode_shot);
            } else if (recordMode == RecordMode.None) {
                this.defenceSetValue.setText(R.string.close);
            } else if (recordMode == RecordMode.Alarm) {
                this.defenceSetValue.setText(R.string.ipc_mode_alarm);
            } else if (recordMode == RecordMode.Arecord) {
                this.defenceSetValue.setText(R.string.ipc_mode_arecord);
            } else if (recordMode == RecordMode.Arecordalarm) {
                this.defenceSetValue.setText(R.string.ipc_mode_arecordalarm);
            } else {
                this.defenceSetValue.setText(R.string.unknown);
            }
        } else {
            this.defenceSetValue.setText(R.string.unknown);
        }
    }

    /**
     * D1 shows as standard definition and CIF as the general resolution; anything else, or null,
     * shows unknown.
     */
    void showVideoQuality(VideoQuality videoQuality) {
        if (videoQuality != null) {
            if (videoQuality == VideoQuality.D1) {
                this.videoSetValue.setText(R.string.ipc_resolution_sd);
            } else if (videoQuality == VideoQuality.CIF) {
                this.videoSetValue.setText(R.string.ipc_resolution_general);
            } else {
                this.videoSetValue.setText(R.string.unknown);
            }
        } else {
            this.videoSetValue.setText(R.string.unknown);
        }
    }

    /**
     * Ignored for null and for gateway-type devices, which use updateGatewayVersionState instead.
     * With save true the state is also stored in deviceInfo, which the version click checks before
     * offering an update; refreshDeviceInfo passes false because it reads the value from
     * deviceInfo already.
     */
    void updateNewVersionState(HasNewVersionState hasNewVersionState, boolean save) {
        if (!isGatewayType() && hasNewVersionState != null) {
            if (save && this.deviceInfo != null) {
                this.deviceInfo.setHasNewVersion(hasNewVersionState);
            }
            if (hasNewVersionState == HasNewVersionState.has) {
                this.newVersionText.setVisibility(View.VISIBLE);
            } else {
                this.newVersionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The online check box encodes four cases: down is unchecked and unselected, update is
     * unchecked but selected, up and preview are checked, and any other type hides the box. A null
     * type leaves the box as it was. With save true the type is stored in deviceInfo first.
     */
    void updateTransferType(TransferType transferType, boolean save) {
        if (transferType != null) {
            if (save && this.deviceInfo != null) {
                this.deviceInfo.setTransferType(transferType);
            }
            if (transferType == TransferType.down) {
                this.onlineCheck.setVisibility(View.VISIBLE);
                this.onlineCheck.setChecked(false);
                this.onlineCheck.setSelected(false);
            } else if (transferType == TransferType.update) {
                this.onlineCheck.setVisibility(View.VISIBLE);
                this.onlineCheck.setChecked(false);
                this.onlineCheck.setSelected(true);
            } else if (transferType == TransferType.up || transferType == TransferType.preview) {
                this.onlineCheck.setVisibility(View.VISIBLE);
                this.onlineCheck.setChecked(true);
                this.onlineCheck.setSelected(false);
            } else {
                this.onlineCheck.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The box is made visible on every call, and a null state counts as off.
     */
    void showTimerSwitch(SwitchState switchState) {
        this.defenceTimerCheck.setVisibility(View.VISIBLE);
        if (switchState != null && switchState.equals(SwitchState.on)) {
            this.defenceTimerCheck.setChecked(true);
        } else {
            this.defenceTimerCheck.setChecked(false);
        }
    }

    /**
     * Does nothing until deviceClass is known, and only when the parsed range has exactly two
     * values: the first sets the left (start) wheel and the second the right (end) wheel.
     */
    private void applyTimerRange(String range) {
        if (this.deviceClass != null) {
            int[] parseRange = TimeRangeUtil.parseRange(range);
            if (parseRange != null && parseRange.length == 2) {
                this.timerDialog.setLeftCurrentItem(parseRange[0]);
                this.timerDialog.setRightCurrentItem(parseRange[1]);
            }
        }
    }

    /**
     * buttonsVisibility takes View visibility values: 0 is VISIBLE and 8 is GONE, which only the
     * timed-defence help uses. Tags set by the clicks: 0 device update, 1 delete, 2 resolution
     * change, 3 to 7 the defence, resolution, volume, sensitivity and timed-defence help texts, 8
     * gateway upgrade. The tag is stored boxed as an Integer.
     */
    private void showPromptDialog(String title, String message, int leftText, int rightText, int buttonsVisibility, int tag) {
        if (this.promptDialog != null) {
            this.promptDialog.setMessage(message);
            this.promptDialog.setTitleText(title);
            this.promptDialog.setLeftButtonText(leftText);
            this.promptDialog.setRightButtonText(rightText);
            this.promptDialog.setButtonsVisibility(buttonsVisibility);
            this.promptDialog.setTag(Integer.valueOf(tag));
            this.promptDialog.show();
        }
    }

    /**
     * Non-gateway devices only. With save true the name is kept in deviceName and in deviceInfo's
     * display text, so rename and chat screens opened later get it; with save false it only
     * redraws.
     */
    void updateName(String name, boolean save) {
        if (!isGatewayType() && name != null) {
            if (save) {
                this.deviceName = name;
                if (this.deviceInfo != null) {
                    this.deviceInfo.setDisplayText(name);
                }
            }
            this.nameText.setText(name);
        }
    }

    // The lookup always uses the nid field; the argument only guards against null.
    private String getConversationId(String uid) {
        if (uid == null) {
            return null;
        }
        // The DAO is created on first use. The message click relies on this: it reads
        // conversationDao right after calling this method with a non-null nid.
        if (this.conversationDao == null) {
            this.conversationDao = new ConversationDao(getApplicationContext());
        }
        return this.conversationDao.getIdByUid(this.nid);
    }

    /**
     * Gateway-only, and it only redraws; unlike updateSoftwareVersion it stores nothing.
     */
    void showGatewayVersion(String version) {
        if (isGatewayType() && version != null) {
            this.versionText.setText(version);
        }
    }

    /**
     * Non-gateway only. The version is always written into deviceInfo; there is no save flag here.
     */
    void updateSoftwareVersion(String version) {
        if (!isGatewayType() && version != null) {
            if (this.deviceInfo != null) {
                this.deviceInfo.setSoftwareVersion(version);
            }
            this.versionText.setText(version);
        }
    }

    /**
     * Gateway-only. The name is stored in deviceName because the rename, chat, record and info
     * screens are started with that field.
     */
    void updateGatewayName(String name) {
        if (isGatewayType() && name != null) {
            this.deviceName = name;
            this.nameText.setText(name);
        }
    }

    /**
     * The null check allows a call before initViews has found the box.
     */
    private void setOnlineNotificationChecked(boolean checked) {
        if (this.onlineNotificationCheck != null) {
            this.onlineNotificationCheck.setChecked(checked);
        }
    }

    /**
     * A null range changes nothing. When the normalized form is null or "0-0" the label is
     * cleared, otherwise the range is shown as given rather than in normalized form. The wheels
     * are moved in both cases.
     */
    void showTimerRange(String range) {
        if (range != null) {
            String normalize = TimeRangeUtil.normalize(range);
            if (normalize == null || normalize.equals("0-0")) {
                this.defenceTimerValue.setText(null);
            } else {
                this.defenceTimerValue.setText(range);
            }
            applyTimerRange(range);
        }
    }

    private void setDefenceSetEnabled(boolean enabled) {
        this.defenceSetItem.setEnabled(enabled);
    }

    // Device volume -1..4 maps to levels 0..5; -2 means unknown and shows level 3.
    private void updateVolumeDialog(int volume) {
        // Worked values: volume 2 gives level 3, progress 60 and title suffix 3; -2 also gives
        // level 3 and progress 60; -5 gives -4, which clamps to progress 0 and suffix 0; 9 gives
        // 10, which clamps to progress 100 and suffix 5.
        int intValue = -2 == volume ? 3 : volume + 1;
        if (intValue < 0) {
            if (this.volumeVseekBar != null) {
                this.volumeVseekBar.setProgress(0);
            }
            if (this.volumeDialog != null) {
                this.volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(0));
            }
        } else if (intValue > 5) {
            if (this.volumeVseekBar != null) {
                this.volumeVseekBar.setProgress(100);
            }
            if (this.volumeDialog != null) {
                this.volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(5));
            }
        } else {
            if (this.volumeVseekBar != null) {
                this.volumeVseekBar.setProgress(intValue * 20);
            }
            if (this.volumeDialog != null) {
                this.volumeDialog.setTitleText(getString(R.string.ipc_volume_settings) + "  " + String.valueOf(intValue));
            }
        }
    }

    private void setVideoSetEnabled(boolean enabled) {
        this.videoSetItem.setEnabled(enabled);
    }

    /**
     * Acts only for gateway-type devices. The state is stored even outside 0 to 2, but then the
     * mark keeps its current visibility.
     */
    void updateGatewayVersionState(int state) {
        if (isGatewayType()) {
            this.newVersionState = state;
            switch (state) {
                case 0:
                    this.newVersionText.setVisibility(View.GONE);
                    return;
                case 1:
                    this.newVersionText.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    this.newVersionText.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }

    private void setSensitivitySetEnabled(boolean enabled) {
        this.sensitivitySetItem.setEnabled(enabled);
    }

    /**
     * Same scale as the volume dialog, except that -2 shows the unknown text instead of a level.
     * For example 4 shows 5, 7 clamps to 5, -1 shows 0 and -3 clamps to 0.
     */
    void showVolume(int volume) {
        String valueOf = volume == -2 ? getString(R.string.unknown) : volume < -1 ? String.valueOf(0) : volume > 4 ? String.valueOf(5) : String.valueOf(volume + 1);
        this.volumeSetValue.setText(valueOf);
    }

    private void setVolumeSetEnabled(boolean enabled) {
        this.volumeSetItem.setEnabled(enabled);
    }

    void showSensitivity(int value) {
        this.sensitivitySetValue.setText(getSensitivityText(value));
    }

    /**
     * Enables or disables the defence, video, volume and sensitivity rows together;
     * requestSettings disables them while a request is out. The timer row is not part of this set.
     */
    final void setSettingItemsEnabled(boolean enabled) {
        setDefenceSetEnabled(enabled);
        setVideoSetEnabled(enabled);
        setVolumeSetEnabled(enabled);
        setSensitivitySetEnabled(enabled);
    }

    /**
     * Nothing is sent without nexusService and a subDid. The settings request and the sub-device
     * info query go out together. When the settings request does not return an offline code, the
     * title spinner starts and the rows lock. The result is passed to showTaskFailure in every
     * case, and a sub-device detail request follows.
     */
    private void requestSettings() {
        if (this.nexusService != null && this.subDid != null) {
            int result = this.nexusService.requestIpcSettings(this.nid, this.did, this.subDid);
            this.nexusService.querySubDeviceInfo(this.did, this.subDid);
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                this.titleBarButton.setRefreshing(true);
                setSettingItemsEnabled(false);
            }
            showTaskFailure(result);
            if (!DeviceCapabilityUtils.isOfflineCode(this.nexusService.requestSubDeviceDetail(this.nid, this.did, this.subDid))) {
            }
        }
    }

    /**
     * The text button gets no click listener; it only serves as the refresh indicator.
     * initListeners reads moreButton and hides it again for non-gateway devices, so this must have
     * run first.
     */
    private void initTitleBar() {
        this.titleBar = (TitleBar) findViewById(R.id.titlebar);
        this.titleBar.setTitleResAndShowBack(R.string.ipc_ctrl, true);
        this.titleBarButton = this.titleBar.addTextButton((View.OnClickListener) null);
        this.titleBarButton.setRefreshing(false);
        this.titleBar.setOnTitleBtnOnClickListener(new IpcSettingsLeftClickListener(this));
        this.moreButton = this.titleBar.addIconButton(R.drawable.titlebar_ic_more, new OpenMenuClickListener(this));
        this.moreButton.show();
    }

    /**
     * Finds every view the update methods write to and routes each clickable row, the avatar and
     * the help icons to onClick. The avatar icon comes from deviceType, so handleIntent must have
     * run first. The delete button is wired separately in exitOnDoubleBack.
     */
    private void initViews() {
        ((RelativeLayout) findViewById(R.id.ipc_top_item)).setOnClickListener(this);
        CircleImageView circleImageView = (CircleImageView) findViewById(R.id.ipc_avator);
        circleImageView.setOnClickListener(this);
        circleImageView.setImageResource(DeviceCapabilityUtils.getSmallIconRes(this.deviceType));
        this.nameText = (TextView) findViewById(R.id.ipc_name);
        this.didText = (TextView) findViewById(R.id.ipc_did);
        this.onlineCheck = (CheckBox) findViewById(R.id.ipc_online_check);
        this.nidText = (TextView) findViewById(R.id.ipc_nid);
        ((LinearLayout) findViewById(R.id.ipc_version_item)).setOnClickListener(this);
        this.newVersionText = (TextView) findViewById(R.id.ipc_version_new);
        this.versionText = (TextView) findViewById(R.id.ipc_version);
        this.onlineNotificationCheck = (CheckBox) findViewById(R.id.ipc_online_notification_check);
        this.onlineNotificationCheck.setOnClickListener(this);
        this.defenceSetItem = (LinearLayout) findViewById(R.id.ipc_defence_set_item);
        this.defenceSetItem.setOnClickListener(this);
        this.defenceSetValue = (TextView) findViewById(R.id.ipc_defence_set_value);
        this.defenceTimerItem = (LinearLayout) findViewById(R.id.ipc_defence_timer_item);
        this.defenceTimerItem.setOnClickListener(this);
        this.defenceTimerCheck = (CheckBox) findViewById(R.id.ipc_defence_timer_check);
        this.defenceTimerCheck.setOnClickListener(this);
        this.defenceTimerValue = (TextView) findViewById(R.id.ipc_defence_timer_value);
        this.videoSetItem = (LinearLayout) findViewById(R.id.ipc_video_set_item);
        this.videoSetItem.setOnClickListener(this);
        this.videoSetValue = (TextView) findViewById(R.id.ipc_video_set_value);
        this.volumeSetItem = (LinearLayout) findViewById(R.id.ipc_volume_set_item);
        this.volumeSetItem.setOnClickListener(this);
        this.volumeSetValue = (TextView) findViewById(R.id.ipc_volume_set_value);
        this.sensitivitySetItem = (LinearLayout) findViewById(R.id.ipc_sensitivity_set_item);
        this.sensitivitySetItem.setOnClickListener(this);
        this.sensitivitySetValue = (TextView) findViewById(R.id.ipc_sensitivity_set_value);
        findViewById(R.id.ipc_qrcode_item).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.user_item)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.message_item)).setOnClickListener(this);
        this.messageText = (TextView) findViewById(R.id.message_text);
        ((ImageView) findViewById(R.id.ipc_defence_set_question)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_defence_timer_question)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_video_set_question)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_volume_set_question)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ipc_sensitivity_set_question)).setOnClickListener(this);
        findViewById(R.id.ipc_record_item).setOnClickListener(this);
    }

    /**
     * The id label is filled from subDid before subDid is replaced by deviceInfo's value, so the
     * label shows the id from the intent. Both name methods are called because each one ignores
     * the mode it does not serve; save is false because the values come from deviceInfo or
     * deviceName already.
     */
    final void refreshDeviceInfo() {
        this.didText.setText(this.subDid);
        if (this.deviceInfo != null) {
            this.subDid = this.deviceInfo.getSubDid();
            updateSoftwareVersion(this.deviceInfo.getSoftwareVersion());
            updateTransferType(this.deviceInfo.getTransferType(), false);
            updateNewVersionState(this.deviceInfo.getHasNewVersion(), false);
        }
        updateName(this.deviceName, false);
        updateGatewayName(this.deviceName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipc_settings;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Values are read from getIntent(), not from the intent argument. The type falls back to
        // 51 when absent, and inCameraRange is derived last because it needs the type.
        this.nid = getIntent().getStringExtra(IntentKey.nid.getKey5());
        this.did = getIntent().getStringExtra(IntentKey.did.getKey5());
        this.deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 51);
        this.deviceName = getIntent().getStringExtra(IntentKey.name.getKey5());
        this.subDid = getIntent().getStringExtra(IntentKey.subDid.getKey5());
        this.deviceInfo = (DeviceInfo2) getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
        this.inCameraRange = DeviceCapabilityUtils.isInCameraRange(this.deviceType);
    }

    @Override
    public void onAlarmRecord(DeviceRecord deviceRecord) {
        // The record's name is compared with did, ignoring case; a matching record goes to the
        // handler as code 208.
        if (deviceRecord != null && deviceRecord.getName() != null && deviceRecord.getName().equalsIgnoreCase(this.did)) {
            Message obtainMessage = this.mHandler.obtainMessage(208);
            obtainMessage.obj = deviceRecord;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDeviceValue(String conversationId, int value) {
        // The incoming conversation id is compared with the one stored for nid, and each call
        // queries the DAO again. A match sends the value as arg1 under code 209.
        if (StringUtils.equalsNullSafe(conversationId, getConversationId(this.nid))) {
            Message obtainMessage = this.mHandler.obtainMessage(209);
            obtainMessage.arg1 = value;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onHistoryDevice(String from, Device2 device) {
    }

    @Override
    public void onMediaSettings(String from, ChannelSettings settings) {
        // Filtered on the subDid inside the settings object, not on the sender; the whole settings
        // object goes out as code 253. The tagged variant below sends only its text, as code 252.
        if (settings != null && settings.getSubDid() != null && settings.getSubDid().equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(253);
            obtainMessage.obj = settings;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onMediaSettingsTagged(String from, ChannelSettings settings, String text) {
        if (settings != null && settings.getSubDid() != null && settings.getSubDid().equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(252);
            obtainMessage.obj = text;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onAlarmRange(String from, Long start, Long end, Date date) {
    }

    @Override
    public void onCodeD(String did, String subDid, int value) {
        // did must match exactly and subDid ignoring case; the value goes as arg1 under code 223.
        // onCodeE follows the same rule with code 219.
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(223);
            obtainMessage.arg1 = value;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onChannelSettings(String from, String subDid, ChannelSettings settings) {
        // Only the subDid argument is checked; the settings object, which may be null, goes out as
        // code 255.
        if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(255);
            obtainMessage.obj = settings;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onRecordMode(String did, String subDid, RecordMode recordMode) {
        // The record mode goes out as code 224, matched the same way as onCodeD.
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(224);
            obtainMessage.obj = recordMode;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onVideoQuality(String did, String subDid, VideoQuality videoQuality) {
        // The video quality goes out as code 221, matched the same way as onCodeD.
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(221);
            obtainMessage.obj = videoQuality;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDetailLoaded(String did, String subDid, TransferType transferType) {
        // Both ids are compared ignoring case here; the transfer type goes out as code 236.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(236);
            obtainMessage.obj = transferType;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onSwitchState(String did, String subDid, SwitchState switchState, String period) {
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            // The switch state goes in obj and the period in the bundle under the key "preiod",
            // spelled as written; a reader of code 214 must use that exact key.
            Message obtainMessage = this.mHandler.obtainMessage(214);
            obtainMessage.obj = switchState;
            Bundle bundle = new Bundle();
            bundle.putString("preiod", period);
            obtainMessage.setData(bundle);
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onSwitchStateDetail(String did, String subDid, SwitchState switchState, String period, String text) {
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            // Only the text is forwarded, as code 213; the state and period passed to this variant
            // are not sent on.
            Message obtainMessage = this.mHandler.obtainMessage(213);
            obtainMessage.obj = text;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDeviceStatus(String did, String subDid, DeviceStatus status) {
        // Both ids are compared ignoring case; the status object goes out as code 231.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(231);
            obtainMessage.obj = status;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDefenceFetchFailed(String from, String subDid, String text) {
        // Filtered on subDid alone; the failure text goes out as code 254.
        if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(254);
            obtainMessage.obj = text;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDefenceState(String did, String subDid, String value, DefenceMode defenceMode, RecordState recordState) {
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            // The record state goes in obj as code 225. The defence mode is put in the bundle
            // under "auto" only when non-null, so a reader must allow for the key being absent.
            Message obtainMessage = this.mHandler.obtainMessage(225);
            obtainMessage.obj = recordState;
            Bundle bundle = new Bundle();
            if (defenceMode != null) {
                bundle.putString("auto", defenceMode.toString());
            }
            obtainMessage.setData(bundle);
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onDeviceAdded(String from, String did, List<DeviceInfo2> list, boolean incomplete) {
        // Only a complete list for this did goes out, as code 210; an incomplete batch is ignored.
        if (did != null && did.equalsIgnoreCase(this.did) && list != null && !incomplete) {
            Message obtainMessage = this.mHandler.obtainMessage(210);
            obtainMessage.obj = list;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onHistoryLoaded(String from, List<AccessEntry> list, boolean incomplete) {
    }

    @Override
    public void onDeviceInfos(ArrayList<Notification2> list) {
    }

    @Override
    public void onChannel(String nid, String subDid) {
        // Matched on nid rather than did; code 235 carries no payload.
        if (nid != null && nid.equalsIgnoreCase(this.nid) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            this.mHandler.obtainMessage(235).sendToTarget();
        }
    }

    @Override
    public void onCodeE(String did, String subDid, int value) {
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(219);
            obtainMessage.arg1 = value;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onTextThirdF(String did, String subDid, String text) {
        // Both ids are compared ignoring case; the text goes out as code 230.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(230);
            obtainMessage.obj = text;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onHistoryAdded(String did, String from, String extra, String version, int hasNew) {
        // Only did is checked. hasNew and version travel in the bundle under those key names, as
        // code 207.
        if (did != null && did.equalsIgnoreCase(this.did)) {
            Message obtainMessage = this.mHandler.obtainMessage(207);
            Bundle bundle = new Bundle();
            bundle.putInt("hasNew", hasNew);
            bundle.putString("version", version);
            obtainMessage.setData(bundle);
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        // Needs the views and title bar built by exitOnDoubleBack. It fills the labels, switches
        // the rows between gateway and camera layouts, reads admin and notification state from
        // nexusService, and ends by requesting the current settings.
        boolean onlineNotification = false;
        this.nidText.setText(JidUtils.getLocalPart(this.nid));
        refreshDeviceInfo();
        // Gateway-type devices show the QR code, user and nid rows and ask for gateway info; with
        // a nid they also sync state and check for an upgrade. onConnected starts the record check
        // even when nexusService is null.
        if (isGatewayType()) {
            this.moreButton.show();
            findViewById(R.id.ipc_qrcode_item).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_qrcode_divide).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_user_block).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_nid_item).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_nid_item_divide).setVisibility(View.VISIBLE);
            if (this.nexusService != null) {
                this.nexusService.requestGatewayInfo(this.did);
                if (this.nid != null) {
                    this.nexusService.syncState();
                    this.nexusService.checkGatewayUpgrade(this.nid, this.did);
                }
            }
            onConnected();
        } else {
            this.moreButton.hide();
            findViewById(R.id.ipc_qrcode_item).setVisibility(View.GONE);
            findViewById(R.id.ipc_qrcode_divide).setVisibility(View.GONE);
            findViewById(R.id.ipc_user_block).setVisibility(View.GONE);
            findViewById(R.id.ipc_nid_item).setVisibility(View.GONE);
            findViewById(R.id.ipc_nid_item_divide).setVisibility(View.GONE);
        }
        // Rows that need a sub-device id appear only when subDid is set.
        if (this.subDid != null) {
            findViewById(R.id.ipc_online_notification_item).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_defence_block).setVisibility(View.VISIBLE);
            findViewById(R.id.ipc_video_block).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ipc_online_notification_item).setVisibility(View.GONE);
            findViewById(R.id.ipc_defence_block).setVisibility(View.GONE);
            findViewById(R.id.ipc_video_block).setVisibility(View.GONE);
        }
        // Without nexusService, isAdmin stays false and the notification box is shown unchecked.
        if (this.nexusService != null) {
            this.isAdmin = this.nexusService.isGatewayAdmin(this.did);
            onlineNotification = this.nexusService.isOnlineNotificationEnabled(this.did, this.subDid);
        }
        setOnlineNotificationChecked(onlineNotification);
        if (this.inCameraRange) {
            findViewById(R.id.ipc_defence_timer_item_divide).setVisibility(View.GONE);
            findViewById(R.id.ipc_defence_timer_item).setVisibility(View.GONE);
            findViewById(R.id.ipc_sensitivity_set_item_divide).setVisibility(View.GONE);
            findViewById(R.id.ipc_sensitivity_set_item).setVisibility(View.GONE);
            findViewById(R.id.ipc_defence_timer_item_divide).setVisibility(View.GONE);
        }
        requestSettings();
    }

    @Override
    public void onChannelEnd(String did, String subDid) {
        // Both ids are compared ignoring case; code 234 carries no payload.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            this.mHandler.obtainMessage(234).sendToTarget();
        }
    }

    @Override
    public void release() {
        // Undoes loadData: the gateway-only dispatchers are dropped under the same isGatewayType
        // test used to add them. Removing all callbacks and messages also cancels the delayed 243
        // messages. Dialog fields are set to null after dismissal, which turns later show calls
        // into no-ops.
        if (isGatewayType()) {
            DeviceInfoHub.getInstance().unregister(this);
            EventDispatcher5.getInstance().unregister(this);
        }
        this.deviceService.unregister(this);
        this.accountService.unregister(this);
        this.mHandler.removeCallbacksAndMessages(null);
        dismissVolumeDialog();
        this.volumeDialog = null;
        dismissPromptDialog();
        this.promptDialog = null;
        dismissTimerDialog();
        this.timerDialog = null;
    }

    @Override
    public void loadData() {
        // Registration mirrors release; the two extra dispatchers are joined only for gateway-type
        // devices.
        this.deviceService.register(this);
        this.accountService.register(this);
        if (isGatewayType()) {
            EventDispatcher5.getInstance().register(this);
            DeviceInfoHub.getInstance().register(this);
        }
    }

    @Override
    public void onPasswordReset(String from, String did) {
    }

    @Override
    public void onAddFailed(String from, String did, String subDid, String status) {
        // The status is delivered one second (1000 ms) late under code 243; onTextThirdP uses the
        // same code and delay with only a did check.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(243);
            obtainMessage.obj = status;
            this.mHandler.sendMessageDelayed(obtainMessage, 1000L);
        }
    }

    @Override
    public void onPasswordChanged(String did, String error) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            // The error text goes out under code 241, the same code onTextThirdD uses for a name,
            // so obj under 241 can hold either.
            Message obtainMessage = this.mHandler.obtainMessage(241);
            obtainMessage.obj = error;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onTextThirdD(String did, String subDid, String name) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(241);
            obtainMessage.obj = name;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        // Without a did this shows a parameter error and finishes before any view is looked up.
        // Otherwise the title bar and views are found, the delete button is shown and wired, and
        // the three dialogs that the show helpers need are created.
        if (this.did == null) {
            showToast(R.string.params_error);
            finish();
            return;
        }
        initTitleBar();
        initViews();
        if (this.nexusService != null) {
            this.nexusService.isGatewayAdmin(this.did);
        }
        Button button = (Button) findViewById(R.id.ipc_delete_btn);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        initPromptDialog();
        createVolumeDialog();
        initTimerDialog();
    }

    @Override
    public void onHistoryRemoved(String first, String second) {
    }

    @Override
    public void onDisplayUpdated(String first, String second, String third) {
    }

    @Override
    public void onTextThirdE(String did, String subDid, String error) {
        // Both ids are compared ignoring case; the error text goes out as code 233.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(233);
            obtainMessage.obj = error;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onTextThirdS(String first, String second, String third) {
    }

    @Override
    public void onTextThirdG(String from, String did, String subDid) {
        // Code 244 with no payload; onRemoved sends the same code after matching only did.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            this.mHandler.obtainMessage(244).sendToTarget();
        }
    }

    public void onConnected() {
        // Starts a new RecordCheckThread on every call; initListeners calls it for gateway-type
        // devices.
        new RecordCheckThread(this).start();
    }

    @Override
    public void onAlarmCleared(String first, String second) {
    }

    @Override
    public void onTextThirdQ(String did, String subDid, String value) {
        // The value string goes out as code 222; onTextThirdR sends code 218 the same way.
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(222);
            obtainMessage.obj = value;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onAlarmAcknowledged(String first, String second) {
    }

    @Override
    public void onTextThirdR(String did, String subDid, String value) {
        if (did != null && did.equals(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message obtainMessage = this.mHandler.obtainMessage(218);
            obtainMessage.obj = value;
            obtainMessage.sendToTarget();
        }
    }

    @Override
    public void onAlarmMuted(String first, String second) {
    }

    @Override
    public void onTextThirdT(String first, String second, String third) {
    }

    @Override
    public void onRemoved(String from, String did) {
        if (did != null && did.equalsIgnoreCase(this.did)) {
            this.mHandler.obtainMessage(244).sendToTarget();
        }
    }

    @Override
    public void onClick(View view) {
        // The two check boxes are handled before the click-interval check, so they respond to
        // every tap. Every other view goes through checkClickInterval, and the tap is dropped when
        // it returns false.
        Notification2 conversation;
        if (view.getId() == R.id.ipc_defence_timer_check) {
            // A CheckBox has already toggled when onClick runs, so isChecked holds the new state,
            // and the next line flips it back so the box only changes when the device answers.
            // Turning the timer on opens the time picker; turning it off sends an off request with
            // no period, with a progress dialog unless the result is an offline code.
            boolean isChecked = this.defenceTimerCheck.isChecked();
            this.defenceTimerCheck.setChecked(!isChecked);
            if (isChecked) {
                showTimerDialog();
            } else if (this.nexusService != null && this.subDid != null) {
                int result = this.nexusService.setDefenceTimer(this.nid, this.did, this.subDid, SwitchState.off, null);
                if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                    showProgress(R.string.processing);
                }
                showTaskFailure(result);
            }
        } else if (view.getId() == R.id.ipc_online_notification_check) {
            // Unlike the timer box, this box keeps its new state, and that state is sent as is.
            boolean notificationChecked = this.onlineNotificationCheck.isChecked();
            if (this.nexusService != null && this.subDid != null) {
                int result = this.nexusService.setOnlineNotification(this.nid, this.did, this.subDid, notificationChecked);
                if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                }
                showTaskFailure(result);
            }
        } else if (checkClickInterval()) {
            switch (view.getId()) {
                case R.id.ipc_top_item:
                    // Gateway types open the gateway rename screen with nid, did and the current
                    // name; other devices need deviceInfo and subDid and pass the display text as
                    // the nickname.
                    if (isGatewayType()) {
                        Intent intent = new Intent(this, GWRename.class);
                        intent.putExtra("vhome.data.device.jid", this.nid);
                        intent.putExtra("vhome.data.device.did", this.did);
                        intent.putExtra("vhome.data.device.name", this.deviceName);
                        startActivity(intent);
                        return;
                    } else if (this.deviceInfo == null || this.subDid == null) {
                        Logger.warn(getClassName(), "ui:ipc-settings  ipc device=null");
                        return;
                    } else {
                        Intent renameIntent = new Intent(this, IpcRename.class);
                        renameIntent.putExtra("vhome.data.device.did", this.did);
                        renameIntent.putExtra("vhome.data.device.jid", this.nid);
                        renameIntent.putExtra("vhome.data.device.subdid", this.subDid);
                        renameIntent.putExtra("vhome.data.device.nick", this.deviceInfo.getDisplayText());
                        startActivity(renameIntent);
                        return;
                    }
                case R.id.ipc_avator:
                    // Shows the hardware version only when it is present and not blank after
                    // trimming.
                    if (this.deviceInfo != null && this.deviceInfo.getHardwareVersion() != null && !this.deviceInfo.getHardwareVersion().trim().equals("")) {
                        showToastText(String.format(getString(R.string.hardware_version_how_much), this.deviceInfo.getHardwareVersion()));
                        return;
                    }
                    return;
                case R.id.ipc_qrcode_item:
                    if (this.nid != null) {
                        Intent qrIntent = new Intent(this, GWQRCode.class);
                        qrIntent.putExtra("vhome.data.device.jid", this.nid);
                        qrIntent.putExtra("vhome.data.device.type", this.deviceType);
                        startActivity(qrIntent);
                        return;
                    }
                    return;
                case R.id.ipc_version_item:
                    // Gateway devices go on only with state 1 and a service: a known
                    // upgradeVersion opens the upgrade prompt (tag 8), otherwise a new upgrade
                    // check starts. Other devices need deviceInfo to report has, and then the
                    // update prompt with tag 0 shows deviceInfo's description.
                    if (isGatewayType()) {
                        if (this.newVersionState == 1 && this.nexusService != null) {
                            if (this.upgradeVersion != null) {
                                showPromptDialog(getString(R.string.gw_upgrade_version) + this.upgradeVersion, this.upgradeDescription, R.string.known, R.string.upgrade_now, 0, 8);
                                return;
                            }
                            int result = this.nexusService.checkGatewayUpgrade(this.nid, this.did);
                            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                                showProgressText(getString(R.string.checking));
                            }
                            showTaskFailure(result);
                            return;
                        }
                        return;
                    } else if (this.deviceInfo != null && this.deviceInfo.getHasNewVersion() == HasNewVersionState.has) {
                        showPromptDialog(getString(R.string.ipc_update_prompt_title), this.deviceInfo.getNewDescription(), R.string.cancel, R.string.confirm, 0, 0);
                        return;
                    } else {
                        return;
                    }
                case R.id.ipc_defence_set_item:
                    // The settings object is created empty when missing so the dialog always gets
                    // one; the result comes back under request code 4095.
                    if (this.deviceInfo != null) {
                        Intent defenceIntent = new Intent(this, DialogIpcSetDefence.class);
                        defenceIntent.putExtra("vhome.data.device.jid", this.nid);
                        defenceIntent.putExtra("vhome.data.device.did", this.did);
                        defenceIntent.putExtra("vhome.data.device.mac", this.subDid);
                        defenceIntent.putExtra("vhome.data.device.type", this.deviceType);
                        if (this.deviceClass == null) {
                            this.deviceClass = new ChannelSettings();
                        }
                        defenceIntent.putExtra("vhome.data.class", this.deviceClass);
                        startActivityForResult(defenceIntent, 4095);
                        return;
                    }
                    Logger.warn(getClassName(), "ui:ipc-settings ipc device=null");
                    return;
                case R.id.ipc_defence_set_question:
                    showPromptDialog(getString(R.string.ipc_arm_set), getString(R.string.ipc_defence_help), R.string.cancel, R.string.immediately_set, 0, 3);
                    return;
                case R.id.ipc_defence_timer_item:
                    // Opens the picker only while the timer is on; with the timer off or unknown
                    // the row does nothing, and the check box is the way to turn it on.
                    if (this.deviceClass != null && this.deviceClass.getTimer() != null && this.deviceClass.getTimer().equals(SwitchState.on)) {
                        showTimerDialog();
                        return;
                    }
                    return;
                case R.id.ipc_defence_timer_question:
                    showPromptDialog(getString(R.string.ipc_timing_defence), getString(R.string.ipc_timing_defence_help), R.string.known, R.string.cancel, 8, 7);
                    return;
                case R.id.ipc_video_set_item:
                    if (this.deviceInfo != null) {
                        showPromptDialog(getString(R.string.notice), getString(R.string.ipc_revolution_set_prompt_msg), R.string.cancel, R.string.confirm, 0, 2);
                        return;
                    }
                    Logger.warn(getClassName(), "ui:ipc-settings ipc device=null");
                    return;
                case R.id.ipc_video_set_question:
                    showPromptDialog(getString(R.string.ipc_resolution_settings), getString(R.string.ipc_resolution_help), R.string.cancel, R.string.immediately_set, 0, 4);
                    return;
                case R.id.ipc_volume_set_item:
                    if (this.deviceClass != null) {
                        // Unboxing the input volume throws if deviceClass exists but holds no
                        // volume. Only a missing deviceClass falls back to -2, the unknown
                        // volume.
                        updateVolumeDialog(this.deviceClass.getInputVolume().intValue());
                    } else {
                        updateVolumeDialog(-2);
                    }
                    // The dialog opens only after the bar and title are set, so it shows the
                    // current value and not a previous one.
                    showVolumeDialog();
                    return;
                case R.id.ipc_volume_set_question:
                    showPromptDialog(getString(R.string.ipc_volume_settings), getString(R.string.ipc_volume_help), R.string.cancel, R.string.immediately_set, 0, 5);
                    return;
                case R.id.ipc_sensitivity_set_item:
                    // Unlike the defence row, deviceClass is passed as is and may be null.
                    if (this.deviceInfo != null) {
                        Intent sensitivityIntent = new Intent(this, DialogIpcSetSensitivity.class);
                        sensitivityIntent.putExtra("vhome.data.device.jid", this.nid);
                        sensitivityIntent.putExtra("vhome.data.device.did", this.did);
                        sensitivityIntent.putExtra("vhome.data.device.mac", this.subDid);
                        sensitivityIntent.putExtra("vhome.data.class", this.deviceClass);
                        startActivity(sensitivityIntent);
                        return;
                    }
                    Logger.warn(getClassName(), "ui:ipc-settings ipc device=null");
                    return;
                case R.id.ipc_sensitivity_set_question:
                    showPromptDialog(getString(R.string.ipc_defence_sensitivity), getString(R.string.ipc_sensitivity_help), R.string.cancel, R.string.immediately_set, 0, 6);
                    return;
                case R.id.ipc_record_item:
                    // MediaPlayer here is the class in this package, since
                    // android.media.MediaPlayer is not imported.
                    Intent playerIntent = new Intent(this, MediaPlayer.class);
                    playerIntent.putExtra(IntentKey.nid.getKey5(), this.nid);
                    playerIntent.putExtra(IntentKey.did.getKey5(), this.did);
                    playerIntent.putExtra(IntentKey.subDid.getKey5(), this.subDid);
                    playerIntent.putExtra(IntentKey.name.getKey5(), this.deviceName);
                    playerIntent.putExtra(IntentKey.type.getKey5(), this.deviceType);
                    startActivity(playerIntent);
                    return;
                case R.id.message_item:
                    if (this.nid == null) {
                        showToast(R.string.roster_abnormal_prompt);
                        return;
                    }
                    Intent chatIntent = new Intent(this, Chatting.class);
                    // A missing conversation id falls back to the id JidUtils builds from nid. The
                    // draft lookup can use conversationDao without a null check because
                    // getConversationId has just created it. A draft is passed only when the
                    // conversation exists and its draft is non-null.
                    String conversationId = getConversationId(this.nid);
                    if (conversationId == null) {
                        conversationId = JidUtils.toVhomeJid(this.nid);
                    }
                    chatIntent.putExtra("vhome.data.conversation.id", conversationId);
                    chatIntent.putExtra("vhome.data.conversation.uid", this.nid);
                    chatIntent.putExtra("vhome.data.conversation.nick", this.deviceName);
                    if (!(conversationId == null || (conversation = this.conversationDao.getConversation(conversationId)) == null || conversation.draft == null)) {
                        chatIntent.putExtra("vhome.data.conversation.draft", conversation.draft);
                    }
                    startActivity(chatIntent);
                    return;
                case R.id.user_item:
                    // Here an empty nid is refused as well as a null one; the info screen opens in
                    // mode 1.
                    if (this.nid == null || this.nid.equals("")) {
                        showToast(R.string.roster_abnormal_prompt);
                        return;
                    }
                    Intent infoIntent = new Intent(this, ConversationDeviceInfo.class);
                    infoIntent.putExtra(IntentKey.nick.getKey5(), this.deviceName);
                    infoIntent.putExtra(IntentKey.nid.getKey5(), this.nid);
                    infoIntent.putExtra(IntentKey.conversationId.getKey5(), getConversationId(this.nid));
                    infoIntent.putExtra(IntentKey.mode.getKey5(), 1);
                    infoIntent.putExtra(IntentKey.did.getKey5(), this.did);
                    startActivity(infoIntent);
                    return;
                case R.id.ipc_delete_btn:
                    confirmDelete();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onTextThirdP(String from, String did, String value) {
        // Same delayed code 243 as onAddFailed, but only did is checked.
        if (did != null && did.equalsIgnoreCase(this.did)) {
            Message obtainMessage = this.mHandler.obtainMessage(243);
            obtainMessage.obj = value;
            this.mHandler.sendMessageDelayed(obtainMessage, 1000L);
        }
    }

    @Override
    public void onChannelFull(String did, String recordId, String modelId, String modelName, String deviceEvent, String deviceEventName, boolean canWatch) {
    }

    @Override
    public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {
    }

    @Override
    public void onDisplayChanged(String ruleA, String ruleB) {
    }
}
