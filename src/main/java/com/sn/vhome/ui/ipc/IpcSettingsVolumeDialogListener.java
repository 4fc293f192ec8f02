/*
 * Volume dialog buttons: left dismisses, right reads the seek bar and sends the level to
 * nexusService, showing progress unless the code is offline.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.DialogClickListener;

/**
 * 音量任务对话框监听器
 *
 */
class IpcSettingsVolumeDialogListener implements DialogClickListener {
	final IpcSettings settings;
	
	IpcSettingsVolumeDialogListener(IpcSettings set) {
		this.settings = set;
	}

	@Override
	public void onRightClick(Dialog dialog, View view, Object obj) {
		dialog.dismiss();
		if (this.settings.nexusService != null) {
			if (this.settings.volumeVseekBar != null) {
				int progress = this.settings.volumeVseekBar.getProgress();
				// VolumeSeekBarListener snaps progress to multiples of 20, so this maps 0 to -1
				// and 100 to 4; for example, 60 gives 60/20-1 = 2.
				int volume = (progress / 20) - 1;
				int result = this.settings.nexusService.setVolume(this.settings.nid, this.settings.did, this.settings.subDid, volume);
				if (!DeviceCapabilityUtils.isOfflineCode(result)) {
					this.settings.showProgress(R.string.processing);
				}
				this.settings.showTaskFailure(result);
			}
		}
	}

	@Override
	public void onLeftClick(Dialog dialog, View view, Object obj) {
		dialog.dismiss();
	}

}
