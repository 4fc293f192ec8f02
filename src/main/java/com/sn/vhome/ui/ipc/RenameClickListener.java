/*
 * Validates the name typed on the rename screen and, if it passes every check, sends a rename
 * request through the screen's service.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class RenameClickListener implements View.OnClickListener {

    final IpcRename activity;

    RenameClickListener(final IpcRename a) {
        this.activity = a;
    }

    public void onClick(final View view) {
        final String newName = activity.nameEdit.getText().toString();
        // Checks run in order and only the first failure is shown: empty, contains a space, not
        // printable, then longer than 30 characters. So Front Door fails on the space.
        if (newName.equals("")) {
            activity.showToast(R.string.input_the_new_name);
        } else if (newName.contains(" ")) {
            activity.showToast(R.string.input_new_name_hint);
        } else if (!TextHelper.isPrintableText(newName)) {
            activity.showToast(R.string.contain_illegal_char);
        } else if(newName.length() > 30) {
            activity.showToast(R.string.input_new_name_long);
        } else {
            if (activity.nexusService != null) {
                final int result = activity.nexusService.renameDevice(activity.jid, activity.deviceId,
                        activity.subDeviceId, newName);
                // The progress dialog opens only when the result is not an offline code, while
                // showTaskFailure receives every result.
                if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                    activity.showProgressDialog();
                }
                activity.showTaskFailure(result);
            }
        }
    }
}
