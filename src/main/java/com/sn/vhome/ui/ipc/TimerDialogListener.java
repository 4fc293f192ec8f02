/*
 * Checks a start and end time from a time picker and sends them to the device as the arming window
 * of LiveCamSettings.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.TimePickerListener;

class TimerDialogListener implements TimePickerListener {
    final LiveCamSettings parent;

    TimerDialogListener(LiveCamSettings ipcSettings) {
        parent = ipcSettings;
    }

    @Override
    public void onLeftClick(Dialog dialog, String start, String end) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, String start, String end) {
        // Equal times keep the dialog open so the user can pick again.
        if (start.equals(end)) {
            //时间相同，提示错误，继续设置
            parent.showToast(R.string.ipc_defence_timer_time_prompt);
            return;
        }
        //设置布防时间段
        dialog.dismiss();
        if (this.parent.nexusService == null || this.parent.subDid == null) {
            this.parent.showToast(R.string.params_error);
            return;
        }
        // The joined range must pass either the hour check or the short-hour check before
        // setSwitchState turns the switch on with it. Otherwise a parameter error is shown.
        String str = TimeRangeUtil.join(start, end);
        if (TimeRangeUtil.isHourRange(str) || TimeRangeUtil.isShortHourRange(str)) {
            int rc = this.parent.nexusService.setSwitchState(this.parent.nid, this.parent.did,
                    this.parent.subDid, SwitchState.on, str);
            // Progress appears only for a result that is not an offline code, while
            // showTaskFailure receives every result.
            if (!DeviceCapabilityUtils.isOfflineCode(rc)) {
                this.parent.showProgress(R.string.processing);
            }
            this.parent.showTaskFailure(rc);
        } else {
            this.parent.showToast(R.string.params_error);
        }
    }
}
