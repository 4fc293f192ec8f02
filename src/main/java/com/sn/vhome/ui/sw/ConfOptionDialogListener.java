/*
 * Handles the buttons of a prompt dialog opened from SwConfOption. The right button either removes
 * or upgrades the sub-device named by the parent's nid, did and subDid, chosen by the view id
 * passed as obj. The left button and cancel only close the dialog.
 */
package com.sn.vhome.ui.sw;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class ConfOptionDialogListener implements PromptListener {

	final SwConfOption parent;
	
	 ConfOptionDialogListener(SwConfOption swConfOption) {
		this.parent = swConfOption;
	}

	@Override
    public void onRightClick(Dialog dialog, Object obj) {
        dialog.dismiss();
        // obj must be an Integer view id: another type fails the cast, and null fails when it is
        // unboxed.
        int id = (Integer) obj;
        if (id == R.id.remove_sw) {
            if (parent.nexusService != null) {
                int code = parent.nexusService.removeSubDevice(parent.nid, parent.did, parent.subDid);
                // Progress is shown only when the code is not an offline code, but showTaskFailure
                // still receives every code.
                if (!DeviceCapabilityUtils.isOfflineCode(code)) {
                    parent.showProgressDialog();
                }
                parent.showTaskFailure(code);
            }
        } else if (id == R.id.sw_version_new) {
            if (parent.nexusService != null) {
                int code = parent.nexusService.upgradeSubDevice(parent.nid, parent.did, parent.subDid);
                if (!DeviceCapabilityUtils.isOfflineCode(code)) {
                    parent.showProgress(R.string.processing);
                }
                parent.showTaskFailure(code);
            }
        }
    }

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		
	}

	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
		dialog.dismiss();
	}
	
	
}
