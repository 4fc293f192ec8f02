/*
 * Handles confirmation dialogs whose custom data is an Integer code. The right button sends the
 * action through nexusService: 252, 253 and 254 call setPlaybackMode with 0, 7 and 3, and 255
 * deletes the records for the current calendarDay. The left button only dismisses.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class PlayerPickDialogListener implements PromptListener {
	final MediaPlayer player;

	PlayerPickDialogListener(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onRightClick(Dialog dialog, Object customData) {
		dialog.dismiss();
		if (customData instanceof Integer) {
			int msg = (Integer) customData;
			// Any other code, or a null nexusService, leaves no request made; for other codes,
			// result stays 0 and is still checked and reported.
			int result = 0;
			if (player.nexusService != null) {
				switch (msg) {
				case 252:
					result = player.nexusService.setPlaybackMode(player.nodeId, player.deviceId, player.subDeviceId, 0);
					break;
				case 253:
					result = player.nexusService.setPlaybackMode(player.nodeId, player.deviceId, player.subDeviceId, 7);
					break;
				case 254:
					result = player.nexusService.setPlaybackMode(player.nodeId, player.deviceId, player.subDeviceId, 3);
					break;
				case 255:
					result = player.nexusService.deleteRecords(player.nodeId, player.deviceId, player.subDeviceId, player.calendarDay);
					break;
				default:
					break;
				}
				// A progress indicator is shown unless the result is an offline code, and
				// showTaskFailure receives the result in both cases.
				if (!DeviceCapabilityUtils.isOfflineCode(result)) {
					player.showProgress(R.string.processing);
				}
				player.showTaskFailure(result);
			}
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {}

	@Override
	public void onLeftClick(Dialog dialog, Object customData) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object customData) {}
}
