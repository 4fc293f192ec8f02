/*
 * Confirms the selected work mode in GWWorkModeSettings. An unchanged mode or an unbound service
 * just closes the screen. Otherwise setWorkMode is sent and showTaskFailure reports its code.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwWorkMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class GWWorkModeClickListener implements View.OnClickListener {
    final GWWorkModeSettings settings;

    GWWorkModeClickListener(GWWorkModeSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        GwWorkMode mode = settings.getSelectedMode();
        if (mode == null) {
            // 未选择 工作模式
            settings.showToast(R.string.please_select_work_mode);
        } else if (mode.getValue().equals(settings.mode)) {
            // 模式未改变
            settings.finish();
        } else if (settings.nexusService != null) {
            int errorOk = settings.nexusService.setWorkMode(settings.nid, settings.did, mode.getValue());
            settings.showTaskFailure(errorOk);
            // A request not rejected as offline calls onConnected, and GWWorkModeHandler later
            // finishes on success. An offline code closes the screen.
            if (!DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                settings.onConnected();
            } else {
                settings.finish();
            }
        } else {
            settings.finish();
        }
    }
}
