/*
 * Handles the buttons of the password dialog on the PersonalInfo screen. The right button compares
 * Md5Hasher's result for the typed text with the string passed as the dialog object, and opens
 * SetIndiePassword on a match. A blank entry or a mismatch shows a toast and keeps the dialog
 * open. The left button only dismisses.
 */
package com.sn.vhome.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.widgets.DialogClickListener;

class PersonalInfoDialogListener implements DialogClickListener{
	final PersonalInfo activity;
	PersonalInfoDialogListener(PersonalInfo activity){
		this.activity = activity;
	}
	
	@Override
	public void onRightClick(Dialog dialog, View v, Object object) {
		 // A non-String object skips the check, and the click just dismisses the dialog.
		 if (object instanceof String) {
			 String password = (String) object;
			 String p = activity.dialogInput.getText().toString();
			 if(p.trim().equals("")){
				 activity.showToast(R.string.passwd_not_null_please_input);
				 return;
			 }else if(!Md5Hasher.getInstance().md5(p).equals(password)){
				 activity.showToast(R.string.toast_password_error);
				 return;
			 }else{
				 Intent intent = new Intent(activity, SetIndiePassword.class);
				 activity.startActivity(intent);
			 }
		 }
		dialog.dismiss();
	}

	@Override
	public void onLeftClick(Dialog dialog, View v, Object object) {
		dialog.dismiss();
	}
	
}
