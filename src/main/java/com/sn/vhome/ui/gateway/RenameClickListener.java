/*
 * Validates the name typed on GWRename and asks the service to rename the device. The checks run
 * in order (empty, space, length, printable), and only the first one that fails shows its toast.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class RenameClickListener implements android.view.View.OnClickListener {
    final GWRename activity;

    RenameClickListener(GWRename gwrename) {
        activity = gwrename;
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too close together are ignored entirely.
        if(activity.checkClickInterval()) {
            String s = activity.nameInput.getText().toString();
            if(s.equals("")) {
                activity.showToast(R.string.input_the_new_name);
            } else if(s.contains(" ")) {
                activity.showToast(R.string.input_new_name_hint);
            } else if(s.length() > 30) {
                activity.showToast(R.string.input_new_name_long);
            } else if(!TextHelper.isPrintableText(s)) {
                activity.showToast(R.string.contain_illegal_char);
            } else {
                if(activity.nexusService != null) {
                    int taskId = activity.nexusService.renameDevice(activity.jid, activity.did, s);
                    // The progress dialog opens only when the task id is not an offline code, but
                    // showTaskFailure receives every id.
                    if(!DeviceCapabilityUtils.isOfflineCode(taskId)) {
                        activity.showProgressDialog();
                    }
                    activity.showTaskFailure(taskId);
                }
            }
        }
    }
}
