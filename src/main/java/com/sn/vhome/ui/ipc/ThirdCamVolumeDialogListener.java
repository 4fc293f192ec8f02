/*
 * Sends the volume picked on the ThirdCamSettings seek bar when the dialog's right button is
 * pressed; the left button only dismisses.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.DialogClickListener;

class ThirdCamVolumeDialogListener implements DialogClickListener {
	final ThirdCamSettings settings;
	
	ThirdCamVolumeDialogListener(ThirdCamSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onLeftClick(Dialog dialog, View v, Object obj) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, View v, Object obj) {
		dialog.dismiss();
		if (settings.nexusService != null
				&& settings.volumeSeekBar != null) {
			// VolumeSeekBarListener2 snaps user drags to multiples of 20, so progress 0 to 100
			// maps to -1 to 4. For example, 60/20-1 = 2.
			int preVolume = settings.volumeSeekBar.getProgress() / 20 - 1;
			int errCode = settings.nexusService.setIpcVolume(
					settings.jid, settings.did, settings.subDid, preVolume);
			if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
				settings.showProgress(R.string.processing);
			}
			// Progress is shown only for codes that are not offline ones, and showTaskFailure gets
			// every code.
			settings.showTaskFailure(errCode);
		}
	}
}
