/*
 * Validates the typed nickname and, if it passes, asks the activity's nexusService to rename the
 * host. The trimmed name is kept on the activity so HostRenameHandler can return it when the save
 * succeeds.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class HostRenameConfirmListener implements View.OnClickListener {
    final HostRename activity;

    HostRenameConfirmListener(HostRename activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The trimmed input is stored in originalNick before any check, so rejected input also
        // overwrites the field.
        this.activity.originalNick = "" + this.activity.deviceRenameInput.getText().toString().trim();
        // Checks run in order and only the first failure is toasted: empty, edge whitespace,
        // non-printable characters, then length.
        if (this.activity.originalNick.equals("")) {
            this.activity.showToast(R.string.input_the_new_name);
        } else if (this.activity.originalNick.matches("^\\s+.*|.*\\s+$")) {
            this.activity.showToast(R.string.input_new_name_hint);
        } else if (!TextHelper.isPrintableText(this.activity.originalNick)) {
            this.activity.showToast(R.string.contain_illegal_char);
        } else if (this.activity.originalNick.length() > 30) {
            this.activity.showToast(R.string.input_new_name_long);
        } else if (this.activity.nexusService != null) {
            int deviceCmd = this.activity.nexusService.renameHost(this.activity.jid,
                this.activity.deviceInfo.deviceId,
                this.activity.deviceInfo.mac,
                this.activity.originalNick,
                this.activity.currentType);
            // The progress dialog appears only when the returned code is not an offline code;
            // showTaskFailure is called with every code.
            if (!DeviceCapabilityUtils.isOfflineCode(deviceCmd)) {
                this.activity.showProgress(R.string.is_saving);
            }
            this.activity.showTaskFailure(deviceCmd);
        }
    }
}
