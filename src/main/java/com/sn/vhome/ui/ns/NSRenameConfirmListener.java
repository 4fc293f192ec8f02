/*
 * Validates the nickname typed on the rename screen and, when it passes, asks the service to
 * rename the device. The checks run in order and the first failure shows its toast and stops; a
 * passing name is sent with the device's id, jid, sid and type.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class NSRenameConfirmListener implements View.OnClickListener {
    final NSRename activity;

    NSRenameConfirmListener(NSRename activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The trimmed text is stored on the activity before any check, so deviceNick holds even a
        // rejected value.
        activity.deviceNick = activity.nameInput.getText().toString().trim();
        if (activity.deviceNick.equals("")) {
            activity.showToast(R.string.input_the_new_name);
        } else if (activity.deviceNick.matches(" ")) {// input blank space
            activity.showToast(R.string.input_new_name_hint);
        } else if (activity.deviceNick.length() > 20) {// input too long
            // The limit is passed to String.format as the text "20" to fill the length-limit
            // template.
            String template = activity.getString(R.string.ns_rename_length_limit);
            String prompt = String.format(template, "20");
            activity.showToastText(prompt);
        } else if (!TextHelper.isPrintableText(activity.deviceNick)) {
            activity.showToast(R.string.contain_illegal_char);
        } else if (activity.nexusService != null) {
            // The service returns a result code: the progress dialog is shown only for a
            // non-offline code, and showTaskFailure receives every code.
            int result = activity.nexusService.renameDevice(activity.deviceId, activity.deviceJid, activity.deviceSid, activity.deviceNick, activity.deviceType);
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                activity.showProgressDialog();
            }
            activity.showTaskFailure(result);
        }
    }
}
