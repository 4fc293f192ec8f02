/*
 * Callbacks for SensorConfOption's delete-sensor prompt. The right button dismisses the dialog
 * and, when nexusService is non-null, asks it to delete the sensor by jid, did and mac. The left
 * button and cancel only dismiss.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;

import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class SensorConfDialogCallback implements PromptListener {
    final SensorConfOption activity;

    SensorConfDialogCallback(SensorConfOption sensorConfOption) {
    	this.activity = sensorConfOption;
    }

    @Override
    public void onRightClick(Dialog dialog, Object tag) {
    	// 删除传感器操作
        dialog.dismiss();
        if (activity.nexusService != null) {
            int code = activity.nexusService.deleteSensor(activity.jid, activity.did, activity.mac);
            activity.showTaskFailure(code);
            // showTaskFailure sees every code; the progress dialog opens only when isOfflineCode
            // returns false.
            if (!DeviceCapabilityUtils.isOfflineCode(code)) {
            	activity.showProgressDialog();
            }
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object tag) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(Dialog dialog, Object tag) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }
}
