/*
 * Handles the defence timer picker: cancel dismisses it, and confirm validates the start and end
 * times and sends them to nexusService as a defence timer switched on for that range.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.TimePickerListener;

/**
 * 定时器对话框监听器
 *
 */
class IpcSettingsTimerDialogListener implements TimePickerListener {

	final IpcSettings settings;
	
	IpcSettingsTimerDialogListener(IpcSettings set) {
		this.settings = set;
	}
	
	@Override
	public void onLeftClick(Dialog dialog, String startTime, String endTime) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, String startTime, String endTime) {
		// Equal times keep the dialog open and prompt the user to pick a different range.
		if (startTime.equals(endTime)) {
			settings.showToast(R.string.ipc_defence_timer_time_prompt);
		}else {
			dialog.dismiss();
			if (this.settings.nexusService != null) {
				// Times are joined as start-end, for example 8:00 and 20:00 give 8:00-20:00, which
				// passes isHourRange. A time such as 8:30 matches neither pattern and gets a
				// parameter-error toast.
				String range = TimeRangeUtil.join(startTime, endTime);
				if (TimeRangeUtil.isHourRange(range) || TimeRangeUtil.isShortHourRange(range)) {
					int result = this.settings.nexusService.setDefenceTimer(this.settings.nid, this.settings.did, this.settings.subDid, SwitchState.on, range);
					if (!DeviceCapabilityUtils.isOfflineCode(result)) {
						this.settings.showProgress(R.string.processing);
					}
					this.settings.showTaskFailure(result);
				} else {
					this.settings.showToast(R.string.params_error);
				}
			}
		}
	}

}
