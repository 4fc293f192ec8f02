/*
 * Listener for the NS settings prompt dialog. Left click and cancel only dismiss it, and checkbox
 * changes are ignored. Right click dismisses it and then, based on the Integer view id in value,
 * either removes the device or restarts it through the bound service. A progress dialog is shown
 * unless the returned code is an offline code.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class RemoveDialogListener implements PromptListener {
    final NSConfOption option;

    RemoveDialogListener(NSConfOption option) {
        this.option = option;
    }

    @Override
    public void onLeftClick(Dialog dialog, Object value) {
        dialog.dismiss();

    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {

    }

    @Override
    public void onCancel(Dialog dialog, Object value) {
        dialog.dismiss();

    }

    @Override
    public void onRightClick(Dialog dialog, Object value) {
        dialog.dismiss();
        // value must be a non-null Integer, because the comparisons below unbox it.
        Integer id = (Integer) value;
        if (id == R.id.remove_ns) {
            if (this.option.nexusService != null) {
                int reMustCode = option.nexusService.removeDevice(this.option.deviceJid,
                        this.option.deviceId);

                if (!DeviceCapabilityUtils.isOfflineCode(reMustCode)) {
                    this.option.showProgressDialog();
                }
                // Called with every code, after the progress dialog decision; with no bound
                // service nothing happens beyond the dismiss.
                this.option.showTaskFailure(reMustCode);
            }
        } else if (id == R.id.ns_restart) {
            // Like removal, this branch checks nexusService for null.
            if (this.option.nexusService != null) {
                int requestCode = this.option.nexusService.restartDevice(this.option.deviceJid);
                if (!DeviceCapabilityUtils.isOfflineCode(requestCode)) {
                    this.option.showProgressDialog();
                }
                this.option.showTaskFailure(requestCode);
            }
        }
    }
}
