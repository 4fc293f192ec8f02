/*
 * Acts on the confirm button of prompt dialogs raised from ThirdCamSettings, where the dialog
 * object carries a menu index. Index 0 sends a reboot and index 1 a delete through nexusService.
 * Index 2 opens DialogIpcSetVideo with the screen's ids and channel settings. Index 3 fills in and
 * shows the volume dialog. The left button only dismisses, and any other index shows an error
 * toast.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptListener;

class ThirdCamSettingsDialogListener implements PromptListener {
	final ThirdCamSettings settings;
	
	ThirdCamSettingsDialogListener(ThirdCamSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		// obj must be a non-null Integer, or the unboxing throws.
		int menu = (Integer) obj;
		if (menu == 0) {
			// Reboot checks only the service and subDid, not did, and shows nothing when a check
			// fails.
			if (settings.nexusService != null
					&& settings.subDid != null) {
				int errCode = settings.nexusService.rebootIpc(
						settings.jid, settings.did, settings.subDid);
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					settings.showProgress(R.string.processing);
				}
				// Progress is shown only for a code that is not an offline one, and
				// showTaskFailure gets every code.
				settings.showTaskFailure(errCode);
			}
		} else if (menu == 1) {
			// Delete also needs did; if any check fails, a delete-failure toast is shown instead.
			if (settings.nexusService != null
					&& settings.did != null
					&& settings.subDid != null) {
				int errCode = settings.nexusService.deleteIpc(
						settings.jid, settings.did, settings.subDid);
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					settings.showProgress(R.string.processing);
				}
				settings.showTaskFailure(errCode);
			} else {
				settings.showToast(R.string.delete_ipc_failure);
			}
		} else if (menu == 2) {
			// The video dialog opens only once device info exists; otherwise only a warning is
			// logged.
			if (settings.device != null) {
				Intent videoDialog = new Intent(settings,
						DialogIpcSetVideo.class);
				videoDialog.putExtra(IntentKey.nid.getKey(), settings.jid);
				videoDialog.putExtra(IntentKey.did.getKey(), settings.did);
				videoDialog.putExtra(IntentKey.subDid.getKey(), settings.subDid);
				videoDialog.putExtra(IntentKey.type.getKey(),
						settings.deviceType);
				videoDialog.putExtra(IntentKey.classRecord.getKey(),
						settings.classRecord);
				settings.startActivity(videoDialog);
			} else {
				Logger.warn(settings.getClassName(), "ui:ipc-settings ipc device=null");
			}
		} else if (menu == 3) {
			// The current input volume is shown when channel settings exist; otherwise -2 is
			// passed as the volume text.
			if (settings.classRecord != null) {
				settings.setVolumeText(settings.classRecord.getInputVolume());
			} else {
				settings.setVolumeText(-2);
			}
			settings.showVolumeDialog();
		} else {
			settings.showToast(R.string.operate_error);
			return;
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean checked) {
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
	}
}
