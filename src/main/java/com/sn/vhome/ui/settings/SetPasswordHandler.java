/*
 * Reports the password-setting result on the activity's thread. Code 0 toasts success and closes
 * the screen; code 1 toasts the error String in msg.obj and stays. Both first dismiss the progress
 * dialog.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class SetPasswordHandler extends Handler {
    final SetIndiePassword activity;

    SetPasswordHandler(SetIndiePassword setInliePassword) {
        super();
        this.activity = setInliePassword;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.dismissProgressDialog();
            activity.showToast(R.string.set_success);
            activity.finish();
            break;
        case 1:
            activity.dismissProgressDialog();
            activity.showToastText(((String) msg.obj));
            break;
        }
    }
}
