/*
 * Dispatches service replies to the ThirdCamSettings screen by msg.what, updating its shared
 * device, state and classRecord fields and the matching views. Device list, status, version, share
 * and resolution messages fill in device and state. Volume and channel messages fill in
 * classRecord, creating it from subDid when it is absent so later handlers find an object. Failure
 * cases clear the progress or loading indicator and show the text in msg.obj.
 */
package com.sn.vhome.ui.ipc;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.HasNewVersionState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class ThirdCamSettingsHandler extends Handler {
	final ThirdCamSettings settings;
	
	ThirdCamSettingsHandler(ThirdCamSettings settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 请求删除-回调-成功
		case 244:
			settings.dismissProgressDialog();
			// A successful delete closes the settings screen.
			settings.finish();
			break;
		// 删除-回调-失败
		case 243:
			settings.dismissProgressDialog();
			settings.showToastText((String) msg.obj);
			break;
		// 查看设备-回调-成功
		case 210:
			if (msg.obj != null) {
				// msg.obj is cast unchecked to a list of DeviceInfo2. The first camera whose
				// subDid matches, ignoring case, becomes device. With no match, device keeps its
				// old value, but the view is still refreshed.
				for (DeviceInfo2 theCamera : (List<DeviceInfo2>) msg.obj) {
					if (theCamera != null
							&& settings.subDid != null && settings.subDid
							.equalsIgnoreCase(theCamera.getSubDid())) {
						settings.device = theCamera;
						break;
					}
				}
				settings.refreshView();
			}
			break;

		// 请求设备状态-回调-成功
		case 231:
			if (msg.obj != null) {
				settings.state = (DeviceStatus) msg.obj;
				// 本地运行数据
				if (settings.device == null) {
					// When status arrives with no device yet, a placeholder carrying only subDid
					// is created so the fields below can be set on it.
					settings.device = new DeviceInfo2();
					settings.device.setSubDid(settings.subDid);
				}
				// The share state is copied on every status reply, before the version check.
				settings.device.setShareState(settings.state.getShare());
				// 检测是否有新版本
				if (settings.state.getHasNew() != null
						&& settings.state.getHasNew() != HasNewVersionState.unknown) {
					// 更新固件版本信息
					settings.updateNewVersion(settings.state.getHasNew(), true);
					// 更新设备型号
					if (settings.state.getName() != null
							&& !settings.state.getName().trim().equals("")) {
						// A blank or whitespace-only name is skipped, so the stored hardware
						// version is not overwritten with empty text.
						settings.device.setHardwareVersion(settings.state.getName());
					}
					// 更新新版本描述，版本号
					if (settings.state.getImagePath() != null
							&& !settings.state.getImagePath().trim().equals("")) {
						// A blank image path is skipped in the same way before setDeviceName is
						// called.
						settings.setDeviceName(settings.state.getImagePath(), true);
					}
					// Description and version are copied from the status's firmware and shareKey
					// fields with no blank check.
					settings.device.setNewDescription(settings.state.getFirmware());
					settings.device.setNewVersion(settings.state.getShareKey());
				} else {
					Logger.warn(settings.getClassName(), "ui:ipc-settings newversion=unknown");
				}
				// 更新状态
				if (settings.state.getState() != null
						&& settings.state.getState() != TransferType.unknown) {
					// The online state is updated only for a known TransferType; null or unknown
					// is just logged.
					settings.updateOnlineState(settings.state.getState(), true);
				} else {
					Logger.warn(settings.getClassName(), "ui:ipc-settings state=unknown");
				}
			}
			else {
				if (settings.state == null) {
					// A null obj keeps any existing state and otherwise creates an empty
					// DeviceStatus, so state is never left null here.
					settings.state = new DeviceStatus();
				}
			}
			break;
		// 请求设备状态-回调-失败
		case 233:
			settings.dismissProgressDialog();
			settings.showToastText((String) msg.obj);
			break;
			
		// 已经是最新版本
		case 234:
			// This reply forces the none version state.
			settings.updateNewVersion(HasNewVersionState.none, true);
			break;
		// 请求获取设备版本-回调-成功
		case 241:
			// Version text is applied only when a device record exists.
			if (msg.obj != null && settings.device != null) {
				String theVersion = (String) msg.obj;
				settings.setVersion(theVersion, true);
			}
			break;
		// 分享状态变化
		case 236:
			if (msg.obj != null) {
				TransferType theShareType = (TransferType) msg.obj;
				if (theShareType != null
						&& theShareType != TransferType.unknown) {
					// A null or unknown share type is ignored.
					settings.updateOnlineState(theShareType, true);
				}
			}
			break;
			
		// 发送窗口给设备请求-回调-成功
		case 235:
			settings.dismissProgressDialog();
			settings.showToast(R.string.send_request_success);
			break;

		// 请求视频分辨率信息-回调-成功
		case 230:
			settings.dismissProgressDialog();
			// This reply's obj is not read. The case only closes progress and makes sure state
			// exists.
			if (settings.state == null) {
				settings.state = new DeviceStatus();
			}
			break;

		// 请求音量信息-回调-成功
		case 255:
			// Both the 255 and 254 outcomes stop the title-bar loading and re-enable the settings
			// controls.
			settings.titleBar14.setLoading(false);
			settings.setSettingsEnabled(true);
			if (msg.obj != null) {
				settings.classRecord = (ChannelSettings) msg.obj;
				// A volume of -1 and above updates both volume views; anything lower, such as -2,
				// leaves them unchanged.
				if (settings.classRecord.getInputVolume() >= -1) {
					settings.setVolumeLevel(settings.classRecord.getInputVolume());
					settings.setVolumeText(settings.classRecord.getInputVolume());
				}
				if (settings.classRecord.getQuality() != null
						&& settings.classRecord.getQuality() != VideoQuality.Unknown) {
					// The resolution is shown only for a known quality.
					settings.setResolution(settings.classRecord.getQuality());
				}
			}
			break;
		// 请求音量信息-回调-失败
		case 254:
			settings.titleBar14.setLoading(false);
			settings.setSettingsEnabled(true);
			// 恢复界面
			if (settings.classRecord == null) {
				// On failure, an empty ChannelSettings for this subDid keeps classRecord non-null
				// for later messages.
				settings.classRecord = new ChannelSettings();
				settings.classRecord.setSubDid(settings.subDid);
			}
			settings.showToastText((String) msg.obj);
			break;

		// 视频分辨率变化
		case 221:
			if (msg.obj != null) {
				VideoQuality theQuality = (VideoQuality) msg.obj;
				if (theQuality != VideoQuality.Unknown) {
					// A resolution change can arrive before any channel settings, so a record is
					// created to hold it.
					if (settings.classRecord == null) {
						settings.classRecord = new ChannelSettings();
						settings.classRecord.setSubDid(settings.subDid);
					}
					settings.classRecord.setQuality(theQuality);
					settings.setResolution(theQuality);
				}
			}
			break;

		// 请求音量信息-回调-成功
		case 223:
			settings.dismissProgressDialog();
			// The new volume arrives in arg1, not obj, and is written to classRecord and both
			// volume views.
			int targetVolume = msg.arg1;
			if (settings.classRecord == null) {
				settings.classRecord = new ChannelSettings();
				settings.classRecord.setSubDid(settings.subDid);
			}
			settings.classRecord.setInputVolume(targetVolume);
			settings.setVolumeLevel(targetVolume);
			settings.setVolumeText(targetVolume);
			break;
		// 请求音量信息-回调-失败
		case 222:
			settings.dismissProgressDialog();
			settings.showToastText((String) msg.obj);
			break;
		}
	}
}
