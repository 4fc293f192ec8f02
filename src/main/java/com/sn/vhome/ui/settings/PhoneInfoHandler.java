/*
 * Reports the unbind result. Code 0 closes the progress dialog, shows the success toast and
 * finishes the screen. Code 1 closes the dialog and shows the error toast.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class PhoneInfoHandler extends Handler{

	final PhoneInfo activity;
	
	PhoneInfoHandler(PhoneInfo activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			activity.showToast(R.string.unbind_success);
			activity.finish();
			break;
		case 1:
			activity.dismissProgressDialog();
			activity.showToast(R.string.unbind_error);
			break;
		}
	}
}
