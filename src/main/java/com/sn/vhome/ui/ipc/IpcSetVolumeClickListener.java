/*
 * Handles the volume dialog's buttons. Cancel closes the dialog. The off and on buttons mark a
 * mode and close at once if the device already reports that value; otherwise they ask the nexus
 * service to set the input volume. A result that is not an offline code keeps the dialog open
 * behind a progress dialog, while an offline code or a null service closes it.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;

class IpcSetVolumeClickListener implements ClickListener {
    final DialogIpcSetVolume volumeDialog;

    IpcSetVolumeClickListener(DialogIpcSetVolume dialog) {
        this.volumeDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_pick_cancel:
                this.volumeDialog.finish();
                return;
            case R.id.dialog_pick_off:
                // The off button marks the view with id dialog_pick_high, yet the value it sends
                // is SwitchState.off's (-1).
                this.volumeDialog.selectVolumeMode(R.id.dialog_pick_high);
                // A null input volume never matches, so the request is always sent in that case.
                if(this.volumeDialog.device.getInputVolume() != null && this.volumeDialog.device.getInputVolume().intValue() == SwitchState.off.getValue()) {
                    this.volumeDialog.finish();
                    return;
                }

                if(this.volumeDialog.nexusService != null) {
                    int offResult = this.volumeDialog.nexusService.setIpcVolume(this.volumeDialog.deviceJid, this.volumeDialog.deviceDid, this.volumeDialog.deviceMac, SwitchState.off.getValue());
                    if(!DeviceCapabilityUtils.isOfflineCode(offResult)) {
                        this.volumeDialog.showProgressDialog();
                    } else {
                        this.volumeDialog.finish();
                    }

                    // showTaskFailure gets the result code in both cases, whether the dialog waits
                    // or is finishing.
                    this.volumeDialog.showTaskFailure(offResult);
                } else {
                    this.volumeDialog.finish();
                }

                return;
            case R.id.dialog_pick_on:
                // Same steps as the off button, but it marks dialog_pick_normal and uses
                // SwitchState.on's value (4).
                this.volumeDialog.selectVolumeMode(R.id.dialog_pick_normal);
                if(this.volumeDialog.device.getInputVolume() != null && this.volumeDialog.device.getInputVolume().intValue() == SwitchState.on.getValue()) {
                    this.volumeDialog.finish();
                    return;
                }

                if(this.volumeDialog.nexusService != null) {
                    int onResult = this.volumeDialog.nexusService.setIpcVolume(this.volumeDialog.deviceJid, this.volumeDialog.deviceDid, this.volumeDialog.deviceMac, SwitchState.on.getValue());
                    if(!DeviceCapabilityUtils.isOfflineCode(onResult)) {
                        this.volumeDialog.showProgressDialog();
                    } else {
                        this.volumeDialog.finish();
                    }

                    this.volumeDialog.showTaskFailure(onResult);
                } else {
                    this.volumeDialog.finish();
                }
                break;
        }

    }
}
