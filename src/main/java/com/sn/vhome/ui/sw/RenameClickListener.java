/*
 * Validates the name typed in SwRename and, if it passes, asks the parent's nexusService to rename
 * the sub-device.
 */
package com.sn.vhome.ui.sw;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class RenameClickListener implements View.OnClickListener {
	final SwRename parent;

	RenameClickListener(SwRename swRename) {
		this.parent = swRename;
	}

	@Override
    public void onClick(View v) {
        // When checkClickInterval returns false, the tap does nothing.
        if (parent.checkClickInterval()) {
            String txt = parent.nameInput.getText().toString();
            // The checks run in order and only the first failing rule is shown. For example, "a b"
            // fails the space rule before the length or character checks run.
            if (txt.equals("")) {
                parent.showToast(R.string.input_the_new_name);
            } else if (txt.contains(" ")) {
                parent.showToast(R.string.input_new_name_hint);
            } else if (txt.length() > 30) {
                parent.showToast(R.string.input_new_name_long);
            } else if (!TextHelper.isPrintableText(txt)) {
                parent.showToast(R.string.contain_illegal_char);
            } else if (parent.nexusService != null) {
                int value = parent.nexusService.renameSubDevice(parent.nid, parent.did,
                        parent.subDid, txt);
                if (!DeviceCapabilityUtils.isOfflineCode(value)) {
                    // Progress is shown only for a non-offline code, but every code goes to
                    // showTaskFailure.
                    parent.showProgress(R.string.is_saving);
                }
                parent.showTaskFailure(value);
            }
        }
    }

}
