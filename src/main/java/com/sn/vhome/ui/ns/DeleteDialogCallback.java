/*
 * Button callbacks for SensorLinkageActivity's delete prompt. The left, right and cancel callbacks
 * dismiss the dialog. Only the right button goes on to ask the bound service to delete the
 * linkage, and only when nexusService and linkageId are both non-null.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;

import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class DeleteDialogCallback implements PromptListener {
    final SensorLinkageActivity activity;

    DeleteDialogCallback(SensorLinkageActivity sensorLinkageActivity) {
    	this.activity = sensorLinkageActivity;
    }

	@Override
	public void onLeftClick(Dialog dialog, Object tag) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object tag) {
		dialog.dismiss();
        // 删除联动
        if (activity.nexusService != null && activity.linkageId != null) {
            int code = activity.nexusService.deleteLinkage(activity.deviceJid, activity.deviceId, activity.linkageId);
            activity.showTaskFailure(code);
            // showTaskFailure is given every code first; the progress dialog opens only when
            // isOfflineCode rejects the code.
            if (!DeviceCapabilityUtils.isOfflineCode(code)) {
            	activity.showProgressDialog();
            }
        }
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
	}

	@Override
	public void onCancel(Dialog dialog, Object param) {
		dialog.dismiss();
	}
}
