/*
 * Handler that applies numbered results to the LiveCamSettings screen it holds. Each msg.what case
 * reads msg.obj, arg1 or the data Bundle and updates the screen's cached records: defenceRecord
 * (ChannelSettings), timerRecord (DeviceStatus) and classRecord (DeviceInfo2). It then refreshes
 * the matching texts, checks and badges. Many cases create a record on demand, stamped with the
 * current subDid, before writing to it, so later cases find it non-null. Error-style cases dismiss
 * the progress dialog and toast msg.obj as text.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.utils.Logger;

import java.util.List;

class SettingsMessageHandler extends Handler {

	final LiveCamSettings settings;
	
	SettingsMessageHandler(LiveCamSettings liveCamSettings) {
		this.settings = liveCamSettings;
	}

	/**
	 * Each case casts msg.obj to its expected type, and unlisted what values are ignored.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 207:
			Bundle dataBundle = msg.getData();
			if (dataBundle != null) {
				// Each key is applied only if present, so a bundle with just "version" leaves the
				// badge unchanged.
				if (dataBundle.containsKey("hasNew")) {
					int hasNew = dataBundle.getInt("hasNew");
					settings.updateNewVersionBadge(hasNew);
				}
				if (dataBundle.containsKey("version")) {
					String version = dataBundle.getString("version");
					settings.setVersionText(version);
				}
			}
			break;
		case 208:
			if (msg.obj != null) {
				// Non-null DeviceRecord fields are routed as written: version to the badge, room
				// to the version text, firmware to pendingNid and uuid to pendingDid.
				DeviceRecord record = (DeviceRecord) msg.obj;
				if (record.getVersion() != null) {
					settings.updateNewVersionBadge(record.getVersion());
				}
				if (record.getRoom() != null) {
					settings.setVersionText(record.getRoom());
				}
				if (record.getFirmware() != null) {
					settings.pendingNid = record.getFirmware();
				}
				if (record.getUuid() != null) {
					settings.pendingDid = record.getUuid();
				}
			}
			break;
		case 209:	//未读数
			// Counts above 99 show "99+" (150 becomes "99+"), 1 to 99 show the number, and zero or
			// less clears and hides the badge.
			if (msg.arg1 > 0) {
				if (msg.arg1 > 99) {
					settings.messageText.setText("99+");
				}else {
					settings.messageText.setText("" + msg.arg1);
				}
				settings.messageText.setVisibility(View.VISIBLE);
			}else {
				settings.messageText.setText(null);
				settings.messageText.setVisibility(View.GONE);
			}
			break;
		case 210:		//设置列表
			if (msg.obj != null) {
				List<DeviceInfo2> list = (List<DeviceInfo2>) msg.obj;
				// The first non-null device becomes classRecord. If subDid is known, the defence
				// mode is refreshed. Otherwise subDid is taken from that device and listeners are
				// set up. A list of only nulls with no earlier classRecord changes nothing.
				for (DeviceInfo2 deviceInfo2 : list) {
					if (deviceInfo2 != null) {
						settings.classRecord = deviceInfo2;
						break;
					}
				}
 
				if (settings.subDid != null) {
					settings.refreshDefenceMode();
				}else if (settings.classRecord != null) {
					settings.subDid = settings.classRecord.getSubDid();
					settings.initListeners();
				}
			}
			break;
		case 213:
			settings.dismissProgressDialog();
			settings.showToastText((String)msg.obj);
			break;
		case 214:
			settings.dismissProgressDialog();
			if (msg.obj != null) {
				SwitchState timerState = (SwitchState) msg.obj;
				Bundle timerBundle = msg.getData();
				// The key is read as "preiod" and must match the sender. The period is stored only
				// when non-null and a record exists, but applyTimerRange receives it either way.
				if (timerBundle != null && timerBundle.containsKey("preiod")) {
					String period = timerBundle.getString("preiod");
					if (period != null && settings.defenceRecord != null) {
						settings.defenceRecord.setPeriod(period);
					}
					settings.applyTimerRange(period);
				}
				// Timer state is stored and shown only if defenceRecord already exists, because
				// this case never creates it.
				if (settings.defenceRecord != null) {
					settings.defenceRecord.setTimer(timerState);
					settings.updateTimerCheck(timerState);
				}
			}
			break;
		case 218:
			settings.dismissProgressDialog();
			settings.showToastText((String)msg.obj);
			break;
		case 219:
			settings.dismissProgressDialog();
			int channel = msg.arg1;
			if (settings.defenceRecord == null) {
				settings.defenceRecord = new ChannelSettings();
				settings.defenceRecord.setSubDid(settings.subDid);
			}
			// arg1 is stored as the channel and shown as sensitivity.
			settings.defenceRecord.setChannel(channel);
			settings.setSensitivityText(channel);
			break;
		case 221:
			if (msg.obj != null) {
				VideoQuality resolution = (VideoQuality) msg.obj;
				// An Unknown resolution is ignored entirely, without creating a record.
				if (resolution != VideoQuality.Unknown) {
					if (settings.defenceRecord == null) {
						settings.defenceRecord = new ChannelSettings();
						settings.defenceRecord.setSubDid(settings.subDid);
					}
					settings.defenceRecord.setQuality(resolution);
					settings.showResolutionText(resolution);
				}
			}
			break;
		case 222:
			settings.dismissProgressDialog();
			settings.showToastText((String)msg.obj);
			break;
		case 223:
			settings.dismissProgressDialog();
			int volume = msg.arg1;
			if (settings.defenceRecord == null) {
				settings.defenceRecord = new ChannelSettings();
				settings.defenceRecord.setSubDid(settings.subDid);
			}
			settings.defenceRecord.setInputVolume(volume);
			settings.setVolumeText(volume);
			break;
		case 224:
			if (msg.obj != null) {
				RecordMode recordMode = (RecordMode) msg.obj;
				if (settings.defenceRecord == null) {
					settings.defenceRecord = new ChannelSettings();
					// Unlike the other cases, a new record gets subDid only when classRecord is
					// non-null.
					if (settings.classRecord != null) {
						settings.defenceRecord.setSubDid(settings.subDid);
					}
				}
				settings.defenceRecord.setMode(recordMode);
				settings.showModeText(recordMode);
			}
			break;
		case 225:
			Bundle modeBundle = msg.getData();
			if (msg.obj != null && modeBundle != null) {
				RecordState recordState = (RecordState) msg.obj;
				// Defaults to manual when "auto" is missing or not a DefenceMode name, since
				// valueOf throws for both and the catch keeps the default.
				DefenceMode autoMode = DefenceMode.manual;
				try {
					autoMode = DefenceMode.valueOf(modeBundle.getString("auto"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (settings.timerRecord == null) {
					settings.timerRecord = new DeviceStatus();
				}
				settings.timerRecord.setRecordState(recordState);
				settings.timerRecord.setAutoMode(autoMode);
			}
			break;
		case 230:
			settings.dismissProgressDialog();
			// Only ensures timerRecord exists, so later reads do not hit null.
			if (settings.timerRecord == null) {
				settings.timerRecord = new DeviceStatus();
			}
			break;
		case 231:	//实时状态
			if (msg.obj != null) {
				// The status replaces timerRecord. Its share state, non-blank name, firmware and
				// shareKey are then copied into classRecord as share state, hardware version, new
				// description and new version.
				settings.timerRecord = (DeviceStatus) msg.obj;
				if (settings.classRecord == null) {
					settings.classRecord = new DeviceInfo2();
					settings.classRecord.setSubDid(settings.subDid);
				}
				settings.classRecord.setShareState(settings.timerRecord.getShare());
				if (settings.timerRecord.getName() != null && !settings.timerRecord.getName().trim().equals("")) {
					settings.classRecord.setHardwareVersion(settings.timerRecord.getName());
				}
				settings.classRecord.setNewDescription(settings.timerRecord.getFirmware());
				settings.classRecord.setNewVersion(settings.timerRecord.getShareKey());

				// A null or unknown state is only logged, so the online check keeps its last
				// value.
				if (settings.timerRecord.getState() == null || settings.timerRecord.getState() == TransferType.unknown) {
					Logger.debug(settings.getClassName(), "ui:ipc-settings state=unknown");
				}else {
					settings.updateOnlineCheck(settings.timerRecord.getState(), true);
				}
			}else {
				if (settings.timerRecord == null) {
					settings.timerRecord = new DeviceStatus();
				}
			}
			break;
		case 236:
			TransferType state = (TransferType) msg.obj;
			if (state != null && state != TransferType.unknown) {
				settings.updateOnlineCheck(state, true);
			}
			break;
		case 241:	//定时录制
			// Shown only once classRecord exists. Device info is then re-requested when
			// nexusService is set.
			if (msg.obj != null && settings.classRecord != null) {
				String message = (String) msg.obj;
				settings.setTimerText(message);
				
				if (settings.nexusService != null) {
					settings.nexusService.requestDeviceInfo(settings.nid, settings.did);
				}
			}
			break;
		case 243:
			settings.dismissProgressDialog();
			settings.showToastText((String)msg.obj);
			break;
		case 244:
			settings.dismissProgressDialog();
			settings.finish();
			break;
		case 252:
			settings.dismissProgressDialog();
			settings.showToastText((String)msg.obj);
			break;
        case 253:
			settings.dismissProgressDialog();
			if (msg.obj != null) {
				settings.defenceRecord = (ChannelSettings) msg.obj;
				settings.showModeText(settings.defenceRecord.getMode());
			}
			break;
        case 254:
			// Loading ends and items re-enable even on this failure path, and an empty
			// defenceRecord is created so later edits have a record to write to.
			settings.titleBar12.setLoading(false);
			settings.setItemsEnabled(true);
			if (settings.defenceRecord == null) {
				settings.defenceRecord = new ChannelSettings();
				settings.defenceRecord.setSubDid(settings.subDid);
			}
			settings.showToastText((String)msg.obj);
			break;
        case 255:
			settings.titleBar12.setLoading(false);
			settings.setItemsEnabled(true);
			if (msg.obj != null) {
				settings.defenceRecord = (ChannelSettings) msg.obj;
				settings.showModeText(settings.defenceRecord.getMode());
				// Each field is shown only when usable: volume of -1 or more, a non-null quality
				// other than Unknown, a non-null channel of 0 or more, and a non-null timer
				// together with its period. For example, a volume of -2 or a channel of -1 leaves
				// that text unchanged.
				if (settings.defenceRecord.getInputVolume() >= -1) {
					settings.setVolumeText(settings.defenceRecord.getInputVolume());
				}

				if (settings.defenceRecord.getQuality() != null) {
					if (settings.defenceRecord.getQuality() != VideoQuality.Unknown) {
						settings.showResolutionText(settings.defenceRecord.getQuality());
					}
				}

				if (settings.defenceRecord.getChannel() != null) {
					if (settings.defenceRecord.getChannel() >= 0) {
						settings.setSensitivityText(settings.defenceRecord.getChannel());
					}
				}

				if (settings.defenceRecord.getTimer() != null) {
					settings.updateTimerCheck(settings.defenceRecord.getTimer());
					settings.applyTimerRange(settings.defenceRecord.getPeriod());
				}
			}
			break;
		
		default:
			break;
		}
	}
}
