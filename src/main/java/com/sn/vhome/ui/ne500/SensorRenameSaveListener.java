/*
 * Validates the name typed on the rename screen and sends it through the activity's nexusService.
 * Without a sub key, record or sub-key list, the whole sub-device is renamed. Otherwise the full
 * key list is resent with only the matching key's name changed. An offline result code shows a
 * failure, and any other code shows the progress dialog.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

class SensorRenameSaveListener implements View.OnClickListener {

	final Ne500SensorRename rename;
	
	SensorRenameSaveListener(Ne500SensorRename rename) {
		super();
		this.rename = rename;
	}

	@Override
	public void onClick(View v) {
		final String name = rename.renameInput.getText().toString();
		// The checks run in order and stop at the first failure: empty, contains a space,
		// non-printable text, then more than 30 characters. For example, "Living Room" fails on
		// the space.
		if (name.equals("")) {
			rename.showToast(R.string.input_the_new_name);
			return;
		}
		else if(name.contains(" ")){
			rename.showToast(R.string.input_new_name_hint);
			return;
		} else if(!TextHelper.isPrintableText(name)){
			rename.showToast(R.string.contain_illegal_char);
			return;
		} else if (name.length()> 30) {
			rename.showToast(R.string.input_new_name_long);
			return;
		}
        // With no service, nothing is sent and no message is shown.
        if(rename.nexusService != null){
        	int code;
        	if (rename.subKey == null || rename.subDeviceRecord == null 
        			|| rename.subDeviceRecord.getSubKeyList() == null) {
        		code = rename.nexusService.requestSubDeviceRename(rename.networkId, rename.deviceId, rename.subDeviceId, rename.productCode, name);
        	} else {
        		// Copies each non-null key into a new record with its id. Only the key whose id
        		// matches subKey, ignoring case, gets the new name; the others keep theirs. Null
        		// entries are left out of the sent list.
        		List<SubKeyRecord> subKeyList = rename.subDeviceRecord.getSubKeyList();
        		List<SubKeyRecord> keyList = new ArrayList<SubKeyRecord>();
        		for (SubKeyRecord keyRecord : subKeyList) {
        			if (keyRecord != null) {
        				SubKeyRecord newRecord = new SubKeyRecord();
        				newRecord.setKid(keyRecord.getKid());
        				if (StringUtils.equalsIgnoreCaseNullSafe(rename.subKey, keyRecord.getKid())) {
            				newRecord.setName(name);
                		} else {
                			newRecord.setName(keyRecord.getName());
                		}
                		keyList.add(newRecord);
        			}
        		}
        		code = rename.nexusService.requestSubKeysRename(rename.networkId, rename.deviceId, rename.subDeviceId,
        				rename.productCode, keyList);
        	}
        	// An offline code reports failure and returns before the progress dialog is shown.
        	if (DeviceCapabilityUtils.isOfflineCode(code)) {
        		rename.showTaskFailure(code);
        		return;
        	}
        	rename.showProgressDialog();
        } 
	}

}
