/*
 * Validates the new contact name typed on the PersonRename screen and, if it passes, asks the
 * service to rename the contact. The checks run in order: empty, contains a space, non-printable
 * characters, longer than 30 characters. The first failing check shows its toast. Taps rejected by
 * the activity's click-interval check are ignored.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

class PersonRenameClickListener implements View.OnClickListener{
	final PersonRename activity;
	
	PersonRenameClickListener(PersonRename activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if(activity.checkClickInterval()){
			String name = activity.nameInput.getText().toString();
			if(name.equals("")){
				activity.showToast(R.string.input_the_new_name);
			}else if(name.contains(" ")){
				activity.showToast(R.string.input_new_name_hint);
			}else if(!TextHelper.isPrintableText(name)){
				activity.showToast(R.string.input_illegal_char);
			}else if(name.length() > 30){
				activity.showToast(R.string.input_new_name_long);
			}else if(activity.nexusService != null){
				int state = activity.nexusService.renameContact(JidUtils.getLocalPart(activity.contactUid), activity.contactNexucId, name);
				// The progress dialog is shown only when the state is not an offline code.
				// showTaskFailure is called with the state in both cases.
				if(!DeviceCapabilityUtils.isOfflineCode(state)){
					activity.showProgress(R.string.is_saving);
				}
				activity.showTaskFailure(state);
			}
		}
	}
	
}
