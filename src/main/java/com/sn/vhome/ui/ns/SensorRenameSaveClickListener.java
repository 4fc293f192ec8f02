/*
 * Validates the typed sensor name and sends the rename request through nexusService. Empty names,
 * names that TextHelper rejects as unprintable, and names over 30 characters are refused with a
 * toast. After a request, the result code goes to showTaskFailure. The progress dialog opens
 * unless the code counts as offline, and SensorRenameHandler later dismisses it.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class SensorRenameSaveClickListener implements View.OnClickListener {
	final SensorRename owner;

	SensorRenameSaveClickListener(SensorRename owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String reName = owner.nameInput.getText().toString();
		if (reName == null || reName.equals("")) {
			owner.showToast(R.string.please_input_name);
			return;
		}
		if (!TextHelper.isPrintableText(reName)) {
			owner.showToast(R.string.contain_illegal_char);
			return;
		}
		if (reName.length() > 30) {
			owner.showToastText(String.format(
					owner.getString(R.string.ns_rename_length_limit),
					"30"));
			return;
		}
		if (owner.nexusService != null) {
			int result = owner.nexusService.renameSensor(owner.jid,
					owner.did, owner.mac, reName, owner.sensorType);
			owner.showTaskFailure(result);
			if (!DeviceCapabilityUtils.isOfflineCode(result)) {
				owner.showProgressDialog();
			}
		}
	}
}
