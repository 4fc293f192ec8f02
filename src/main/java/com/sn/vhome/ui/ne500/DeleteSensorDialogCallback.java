/*
 * Answers the sub-device delete prompt. A right click with tag 1 asks the service to delete the
 * sub-device and shows progress if the task was submitted, and any other tag reports an error. A
 * left click only closes the dialog.
 */
package com.sn.vhome.ui.ne500;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class DeleteSensorDialogCallback implements PromptListener{
    final SubDeviceActivity activity;
    DeleteSensorDialogCallback(SubDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRightClick(Dialog dialog, Object tag) {
        dialog.dismiss();
        // The tag is unboxed to int, so it must be a non-null Integer;
        // SubDeviceActivity.onConnected passes 1.
        int t = (Integer) tag;
        switch (t){
            case 1:
                // Only the service, deviceId and subDeviceId are checked before the delete
                // request; if any is null, the delete-failure toast is shown instead.
                if(activity.nexusService != null && activity.deviceId != null && activity.subDeviceId != null){
                    int code = activity.nexusService.deleteSubDevice(activity.networkId, activity.deviceId,activity.subDeviceId,activity.deviceCode);
                    // The returned code decides the outcome: a submitted task waits behind the
                    // progress dialog, and any other code goes to showTaskFailure.
                    if(DeviceCapabilityUtils.isTaskSubmitted(code)) {
                        activity.showProgressDialog();
                    }else{
                        activity.showTaskFailure(code);
                    }
                }else{
                    activity.showToast(R.string.delete_sensor_failure);
                }
                break;
            default:
                activity.showToast(R.string.operate_error);
                break;
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object tag) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
        // do nothing
    }

    @Override
    public void onCancel(Dialog dialog, Object obj) {
        // do nothing
    }
}
