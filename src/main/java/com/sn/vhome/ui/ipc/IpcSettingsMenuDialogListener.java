/*
 * Reacts to the IpcSettings menu prompt: the left button only dismisses it, while the right button
 * dismisses it and then acts on the selected row index passed as obj. Rows either call
 * nexusService to refresh, delete or check for an upgrade, or open a device settings screen. Those
 * screens get the nid, did, subDid, type and channel settings read straight from the IpcSettings
 * fields. For refresh and delete, a progress dialog appears only when the returned code is not an
 * offline code. The code is then passed to showTaskFailure.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.ui.gateway.UpgradePrompt;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptListener;

/**
 * 菜单的事件监听
 *
 */
class IpcSettingsMenuDialogListener implements PromptListener {

	final IpcSettings settings;
	
	IpcSettingsMenuDialogListener(IpcSettings set) {
		this.settings = set;
	}
	
	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		// obj must be an Integer row index; another type fails the cast, and null fails unboxing.
		int position = (Integer) obj;
		if (position == 0) {//刷新信息
			// Refresh needs a live service and a subDid; without them the click does nothing and
			// shows no toast.
			if (this.settings.nexusService != null && this.settings.subDid != null) {
				int result = this.settings.nexusService.refreshIpcInfo(this.settings.nid, this.settings.did, this.settings.subDid);
				// Offline codes get no progress dialog; showTaskFailure runs in both cases to
				// report the code.
				if (!DeviceCapabilityUtils.isOfflineCode(result)) {
					this.settings.showProgress(R.string.processing);
				}
				this.settings.showTaskFailure(result);
			}
		} else if (position == 1) {//删除
			// Gateway devices are removed with deleteDevice by nid and did only; other devices use
			// deleteIpc, which also takes subDid and needs both did and subDid non-null, else a
			// delete-failure toast is shown.
			if (this.settings.isGatewayType()) {
				if (this.settings.nexusService != null) {
					int result = this.settings.nexusService.deleteDevice(this.settings.nid, this.settings.did);
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						this.settings.showProgress(R.string.processing);
					}
					this.settings.showTaskFailure(result);
				}else {
					this.settings.showToast(R.string.params_error);
				}
			}else {
				if (this.settings.nexusService != null && this.settings.did != null && this.settings.subDid != null) {
					int result = this.settings.nexusService.deleteIpc(this.settings.nid, this.settings.did, this.settings.subDid);
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						this.settings.showProgress(R.string.processing);
					}
					this.settings.showTaskFailure(result);
				}else {
					this.settings.showToast(R.string.delete_ipc_failure);
				}
			}
		} else if (position == 2) {//视频参数
			if (this.settings.deviceInfo != null) {
				// Video settings need deviceInfo loaded; extras use the IntentKey names, unlike
				// the defence and sensitivity screens below, which use literal key strings.
				Intent intent = new Intent(this.settings, DialogIpcSetVideo.class);
				intent.putExtra(IntentKey.nid.getKey(), this.settings.nid);
				intent.putExtra(IntentKey.did.getKey(), this.settings.did);
				intent.putExtra(IntentKey.subDid.getKey(), this.settings.subDid);
				intent.putExtra(IntentKey.type.getKey(), this.settings.deviceType);
				intent.putExtra(IntentKey.classRecord.getKey(), this.settings.deviceClass);
				this.settings.startActivity(intent);
			}else {
				Logger.warn(this.settings.getClassName(), "ui:ipc-settings ipc device=null");
			}
		} else if (position == 3) {//布防设置
			if (this.settings.deviceInfo != null) {
				Intent intent = new Intent(this.settings, DialogIpcSetDefence.class);
				// Extras go under literal keys: nid is stored under the jid key and subDid under
				// the mac key.
				intent.putExtra("vhome.data.device.jid", this.settings.nid);
				intent.putExtra("vhome.data.device.did", this.settings.did);
				intent.putExtra("vhome.data.device.mac", this.settings.subDid);
				intent.putExtra("vhome.data.device.type", this.settings.deviceType);

				// A missing deviceClass is replaced with a new ChannelSettings and kept on
				// settings, so this intent never carries a null record.
				if (settings.deviceClass == null)
					settings.deviceClass = new ChannelSettings();
				intent.putExtra("vhome.data.class", this.settings.deviceClass);

				// Started for a result with request code 0x0fff, so the outcome comes back to
				// IpcSettings tagged with that code.
				this.settings.startActivityForResult(intent, 0x0fff);
			}else {
				Logger.warn(this.settings.getClassName(), "ui:ipc-settings ipc device=null");
			}
		} else if (position == 4) {
			// Row 4 opens DialogIpcSetVideo with the same extras as row 2.
			if (this.settings.deviceInfo != null) {
				Intent intent = new Intent(this.settings, DialogIpcSetVideo.class);
				intent.putExtra(IntentKey.nid.getKey(), this.settings.nid);
				intent.putExtra(IntentKey.did.getKey(), this.settings.did);
				intent.putExtra(IntentKey.subDid.getKey(), this.settings.subDid);
				intent.putExtra(IntentKey.type.getKey(), this.settings.deviceType);
				intent.putExtra(IntentKey.classRecord.getKey(), this.settings.deviceClass);
				this.settings.startActivity(intent);
			}else {
				Logger.warn(this.settings.getClassName(), "ui:ipc-settings ipc device=null");
			}
		} else if (position == 5) {//音量设置
			// The current input volume from deviceClass is passed to showSensitivity before the
			// dialog opens; -2 is passed when no settings record is loaded.
			if (this.settings.deviceClass != null) {
				this.settings.showSensitivity(this.settings.deviceClass.getInputVolume());
			} else {
				this.settings.showSensitivity(-2);
			}
			this.settings.showVolumeDialog();
		} else if (position == 6) {//灵敏度设置
			if (this.settings.deviceInfo != null) {
				Intent intent = new Intent(this.settings, DialogIpcSetSensitivity.class);
				intent.putExtra("vhome.data.device.jid", this.settings.nid);
				intent.putExtra("vhome.data.device.did", this.settings.did);
				intent.putExtra("vhome.data.device.mac", this.settings.subDid);
				// No type extra is sent here, and deviceClass may still be null.
				intent.putExtra("vhome.data.class", this.settings.deviceClass);
				this.settings.startActivity(intent);
			}else {
				Logger.warn(this.settings.getClassName(), "ui:ipc-settings ipc device=null");
			}
		} else if (position == 7) {
			// 此项不做处理
		} else if (position == 8) {//升级
			if (this.settings.nexusService != null) {
				// No progress dialog for this row; UpgradePrompt opens for every code that is not
				// an offline code, after showTaskFailure has seen it.
				int result = this.settings.nexusService.checkUpgrade(this.settings.nid, this.settings.did);
				this.settings.showTaskFailure(result);
				if (!DeviceCapabilityUtils.isOfflineCode(result)) {
					Intent intent = new Intent(this.settings, UpgradePrompt.class);
					intent.putExtra(IntentKey.nid.getKey(), this.settings.nid);
					intent.putExtra(IntentKey.did.getKey(), this.settings.did);
					this.settings.startActivity(intent);
				}
			}
		} else {
			// Indexes outside 0 to 8 show an operation-error toast.
			this.settings.showToast(R.string.operate_error);
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
	}

}
