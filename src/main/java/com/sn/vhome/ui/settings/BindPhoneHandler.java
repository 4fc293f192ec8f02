/*
 * Drives the phone-binding screen from messages on its thread. Codes 1 and 2 show and hide
 * progress, 7 reports that the code was sent, 5 reports success and closes the screen, and 6
 * toasts the error in msg.obj. Codes 4, 3 and 8 run the resend button's countdown.
 * BindPhoneTimerTask ticks it by sending 4 while seconds remain and 3 once they run out.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class BindPhoneHandler extends Handler {
    final BindPhone activity;

    BindPhoneHandler(BindPhone activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.showProgressDialog();
            break;
        case 2:
            activity.dismissProgressDialog();
            break;
        case 7:
            activity.dismissProgressDialog();
            activity.showToast(R.string.verification_code_sended);
            break;
        case 4:
            // Ticks that arrive while counting is false are ignored. Starting at 60, the button
            // reads the label with "(60)", then "(59)" on the next tick, down to "(1)". The tick
            // that sees 0 stops the countdown and re-enables the button.
            if (activity.counting) {
                if (activity.countdownSeconds > 0) {
                    activity.getIdentifyCodeButton.setText(activity.getString(R.string.get_verification_code)
                                    + "("
                                    + activity.countdownSeconds
                                    + ")");
                    activity.countdownSeconds--;
                } else {
                    activity.stopCountdown();
                    activity.getIdentifyCodeButton.setEnabled(true);
                    activity.getIdentifyCodeButton.setText(activity.getString(R.string.get_verification_code));
                }
            }
            break;
        case 3:
            activity.stopCountdown();
            activity.getIdentifyCodeButton.setText(activity.getString(R.string.get_verification_code));
            activity.getIdentifyCodeButton.setEnabled(true);
            break;
        case 8:
            // Failure to send the code stops the countdown, restores the button at once and shows
            // the error text from msg.obj.
            activity.stopCountdown();
            activity.dismissProgressDialog();
            activity.getIdentifyCodeButton.setEnabled(true);
            activity.showToastText((String) msg.obj);
            activity.getIdentifyCodeButton.setText(activity.getString(R.string.get_verification_code));
            break;
        case 5:
            activity.dismissProgressDialog();
            activity.showToast(R.string.bind_success);
            activity.finish();
            break;
        case 6:
            activity.dismissProgressDialog();
            activity.showToastText((String) msg.obj);
            break;
        }
    }
}
