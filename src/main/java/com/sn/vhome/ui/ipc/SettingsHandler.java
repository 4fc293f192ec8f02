/*
 * Turns result codes posted to the settings screen into updates of its cached device state and
 * views. Three cached objects are shared across branches: deviceClass holds channel settings,
 * deviceStatus holds the status report, and deviceInfo holds the entry for subDid. Several
 * branches create one of these when it is missing, so later messages find it non-null. Error
 * branches close the progress dialog and show the posted text. Data branches store the value in
 * the cache first and then redraw the matching item. Codes not listed are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class SettingsHandler extends Handler {

    /**
     * Settings screen whose cached fields each branch reads and changes.
     */
    final IpcSettings activity;
    
    SettingsHandler(final IpcSettings a) {
        this.activity = a;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            case 207: {
                final Bundle bundle = message.getData();
                if (bundle != null) {
                    // The two keys are independent, so a bundle carrying only one of them updates
                    // only that part.
                    if (bundle.containsKey("hasNew")) {
                        final int hasNew = bundle.getInt("hasNew");
                        activity.updateGatewayVersionState(hasNew);
                    }
                    if (bundle.containsKey("version")) {
                        final String version = bundle.getString("version");
                        activity.showGatewayVersion(version);
                    }
                }
                break;
            }
            case 208:
                if (message.obj != null) {
                    // Each non-null field is applied on its own: getVersion feeds the version
                    // state, getRoom the shown gateway version, and getFirmware and getUuid the
                    // stored upgrade version and description. Gateway screens then run
                    // onConnected.
                    final DeviceRecord deviceRecord = (DeviceRecord) message.obj;
                    if (deviceRecord.getVersion() != null) {
                        activity.updateGatewayVersionState(deviceRecord.getVersion());
                    }
                    if (deviceRecord.getRoom() != null) {
                        activity.showGatewayVersion(deviceRecord.getRoom());
                    }
                    if (deviceRecord.getFirmware() != null) {
                        activity.upgradeVersion = deviceRecord.getFirmware();
                    }
                    if (deviceRecord.getUuid() != null) {
                        activity.upgradeDescription = deviceRecord.getUuid();
                    }
                    if (activity.isGatewayType()) {
                        activity.onConnected();
                    }
                }
                break;
            case 209: // info count
                // Counts above 99 show 99+, so 150 shows 99+ and 5 shows 5; zero or less hides the
                // badge and clears its text.
                if (message.arg1 > 0) {
                    if (message.arg1 > 99) {
                        activity.messageText.setText("99+");
                    } else {
                        activity.messageText.setText("" + message.arg1);
                    }
                    activity.messageText.setVisibility(View.VISIBLE);
                } else {
                    activity.messageText.setText(null);
                    activity.messageText.setVisibility(View.GONE);
                }
                break;
            case 210:
                if (message.obj != null) {
                    // Picks the entry matching subDid from the device list carried in
                    // message.obj.
                    for (DeviceInfo2 item : (List<DeviceInfo2>) message.obj) {
                        // The match ignores case and needs a non-null subDid, so with no subDid
                        // deviceInfo is left as it was and the screen runs initListeners instead
                        // of refreshDeviceInfo.
                        if (item != null && activity.subDid != null
                                && activity.subDid.equalsIgnoreCase(item.getSubDid())) {
                            activity.deviceInfo = item;
                            break;
                        }
                    }
                    if (activity.subDid == null) {
                        activity.initListeners();
                    } else {
                        activity.refreshDeviceInfo();
                    }
                }
                break;
            case 213:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 214:
                activity.dismissProgressDialog();
                if (message.obj != null) {
                    final SwitchState timer = (SwitchState) message.obj;
                    
                    // The key is read as preiod. The range is shown whenever that key is present,
                    // but the period is stored only when both it and deviceClass are non-null; the
                    // timer is stored and shown only if deviceClass already exists.
                    final Bundle b = message.getData();
                    if (b != null && b.containsKey("preiod")) {
                        final String period = b.getString("preiod");
                        if (period != null && activity.deviceClass != null) {
                            activity.deviceClass.setPeriod(period);
                        }
                        activity.showTimerRange(period);
                    }
                    
                    if (activity.deviceClass != null) {
                        activity.deviceClass.setTimer(timer);
                        activity.showTimerSwitch(timer);
                    }
                }
                break;
            case 218:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 219:
                activity.dismissProgressDialog();
                // arg1 carries the sensitivity channel; deviceClass is created with the current
                // subDid if it is missing, so the value is kept with the other settings.
                final int channel = message.arg1;
                if (activity.deviceClass == null) {
                    activity.deviceClass = new ChannelSettings();
                    activity.deviceClass.setSubDid(activity.subDid);
                }
                activity.deviceClass.setChannel(channel);
                activity.showSensitivity(channel);
                break;
            case 221:
                if (message.obj != null) {
                    final VideoQuality quality = (VideoQuality) message.obj;
                    // An Unknown quality is ignored, leaving the stored and shown quality
                    // unchanged.
                    if (quality != VideoQuality.Unknown) {
                        if (activity.deviceClass == null) {
                            activity.deviceClass = new ChannelSettings();
                            activity.deviceClass.setSubDid(activity.subDid);
                        }
                        activity.deviceClass.setQuality(quality);
                        activity.showVideoQuality(quality);
                    }
                }
                break;
            case 222:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 223:
                activity.dismissProgressDialog();
                // arg1 carries the input volume, which is stored and shown the same way as the
                // channel in the 219 branch.
                final int inputVolume = message.arg1;
                if (activity.deviceClass == null) {
                    activity.deviceClass = new ChannelSettings();
                    activity.deviceClass.setSubDid(activity.subDid);
                }
                activity.deviceClass.setInputVolume(inputVolume);
                activity.showVolume(inputVolume);
                break;
            case 224:
                if (message.obj != null) {
                    final RecordMode mode = (RecordMode) message.obj;
                    // Here a new deviceClass gets subDid only when deviceInfo is already loaded;
                    // otherwise its subDid stays unset.
                    if (activity.deviceClass == null) {
                        activity.deviceClass = new ChannelSettings();
                        if (activity.deviceInfo != null) {
                            activity.deviceClass.setSubDid(activity.subDid);
                        }
                    }
                    activity.deviceClass.setMode(mode);
                    activity.showRecordMode(mode);
                }
                break;
            case 225:
                final Bundle b = message.getData();
                if (message.obj != null && b != null) {
                    final RecordState state = (RecordState) message.obj;
                    // The mode defaults to manual. A missing auto key passes null to valueOf,
                    // which throws NullPointerException, and an unknown name throws
                    // IllegalArgumentException. Both are caught, so manual is kept in either case.
                    DefenceMode autoMode = DefenceMode.manual;
                    try {
                        autoMode = DefenceMode.valueOf(b.getString("auto"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    if (activity.deviceStatus == null) {
                        activity.deviceStatus = new DeviceStatus();
                    }
                    activity.deviceStatus.setRecordState(state);
                    activity.deviceStatus.setAutoMode(autoMode);
                }
                break;
            case 230:
                activity.dismissProgressDialog();
                // On failure, only an empty status is ensured, so later branches can read
                // deviceStatus without finding null.
                if (activity.deviceStatus == null) {
                    activity.deviceStatus = new DeviceStatus();
                }
                break;
            case 231:
                if (message.obj != null) {
                    // The posted status replaces the cache whole; its share state is copied into
                    // deviceInfo, which is created with the current subDid if missing.
                    activity.deviceStatus = (DeviceStatus) message.obj;
                    
                    if (activity.deviceInfo == null) {
                        activity.deviceInfo = new DeviceInfo2();
                        activity.deviceInfo.setSubDid(activity.subDid);
                    }
                    activity.deviceInfo.setShareState(activity.deviceStatus.getShare());
                    
                    // Version details are applied only when hasNew is known. Blank names and image
                    // paths are skipped, but getFirmware and getShareKey are copied as the new
                    // description and version even if null.
                    if (activity.deviceStatus.getHasNew() != null
                            && activity.deviceStatus.getHasNew() != HasNewVersionState.unknown) {
                        activity.updateNewVersionState(activity.deviceStatus.getHasNew(), true);
                        if (activity.deviceStatus.getName() != null
                                && !activity.deviceStatus.getName().trim().equals("")) {
                            activity.deviceInfo.setDeviceTypeName(activity.deviceStatus.getName());
                        }
                        if (activity.deviceStatus.getImagePath() != null
                                && !activity.deviceStatus.getImagePath().trim().equals("")) {
                            activity.updateSoftwareVersion(activity.deviceStatus.getImagePath());
                        }
                        activity.deviceInfo.setNewDescription(activity.deviceStatus.getFirmware());
                        activity.deviceInfo.setNewVersion(activity.deviceStatus.getShareKey());
                    } else {
                        Logger.warn(activity.getClassName(), "ui:ipc-settings newversion=unknown");
                    }
                    // A null or unknown transfer state only logs a warning and leaves the shown
                    // state as it was.
                    if (activity.deviceStatus.getState() != null
                            && activity.deviceStatus.getState() != TransferType.unknown) {
                        activity.updateTransferType(activity.deviceStatus.getState(), true);
                    } else {
                        Logger.warn(activity.getClassName(), "ui:ipc-settings state=unknown");
                    }
                } else {
                    // A null status keeps any existing one and creates an empty one only when none
                    // exists.
                    if (activity.deviceStatus == null) {
                        activity.deviceStatus = new DeviceStatus();
                    }
                }
                break;
            case 235:
                activity.dismissProgressDialog();
                activity.showToast(R.string.send_request_success);
                break;
            case 233:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 234:
                activity.updateNewVersionState(HasNewVersionState.none, true);
                break;
            case 236:
                if (message.obj != null) {
                    final TransferType iState = (TransferType) message.obj;
                    // Only a known transfer state updates the view; Unknown is dropped.
                    if (iState != null && iState != TransferType.unknown) {
                        activity.updateTransferType(iState, true);
                    }
                }
                break;
            case 241:
                if (message.obj != null) {
                    // The posted text is applied as the new name: gateway screens update the
                    // gateway name, and others update the device name.
                    final String recordState = (String) message.obj;
                    if (activity.isGatewayType()) {
                        activity.updateGatewayName(recordState);
                    } else {
                        activity.updateName(recordState, true);
                    }
                }
                break;
            case 243:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 244:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            case 252:
                activity.dismissProgressDialog();
                activity.showToastText((String) message.obj);
                break;
            case 253:
                activity.dismissProgressDialog();
                // Unlike the 255 branch, only the record mode is redrawn from the posted settings.
                if (message.obj != null) {
                    activity.deviceClass = (ChannelSettings) message.obj;
                    activity.showRecordMode(activity.deviceClass.getMode());
                }
                break;
            case 254:
                // A failed settings load still stops the title-bar spinner and re-enables the
                // items. It also leaves an empty deviceClass with the current subDid, so later
                // branches find it non-null.
                activity.titleBarButton.setLoading(false);
                activity.setSettingItemsEnabled(true);
                if (activity.deviceClass == null) {
                    activity.deviceClass = new ChannelSettings();
                    activity.deviceClass.setSubDid(activity.subDid);
                }
                activity.showToastText((String) message.obj);
                break;
            case 255: // get settings
                activity.titleBarButton.setLoading(false);
                activity.setSettingItemsEnabled(true);
                // Record mode is always redrawn, while the other fields are shown only if they
                // hold a real value: volume from -1 upward, a known quality, a non-null channel of
                // 0 or more, and a non-null timer, which also shows the stored period. For
                // example, volume -2 is skipped, while -1 is passed to showVolume.
                if (message.obj != null) {
                    activity.deviceClass = (ChannelSettings) message.obj;
                    activity.showRecordMode(activity.deviceClass.getMode());
                    if (activity.deviceClass.getInputVolume() >= -1) {
                        activity.showVolume(activity.deviceClass.getInputVolume());
                    }
                    if (activity.deviceClass.getQuality() != null
                            && activity.deviceClass.getQuality() != VideoQuality.Unknown) {
                        activity.showVideoQuality(activity.deviceClass.getQuality());
                    }
                    if (activity.deviceClass.getChannel() != null
                            && activity.deviceClass.getChannel() >= 0) {
                        activity.showSensitivity(activity.deviceClass.getChannel());
                    }
                    if (activity.deviceClass.getTimer() != null) {
                        activity.showTimerSwitch(activity.deviceClass.getTimer());
                        activity.showTimerRange(activity.deviceClass.getPeriod());
                    }
                }
                break;
        }
    }
}
