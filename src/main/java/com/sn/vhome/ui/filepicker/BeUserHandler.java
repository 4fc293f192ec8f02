/*
 * Turns result messages for NEBeUserActivity into UI changes. 4097 reports success, 4098 reports
 * failure, and 4099 closes the screen; the success branch schedules 4099 through the activity's
 * handler 1500 ms later.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;

class BeUserHandler extends Handler {
    final NEBeUserActivity activity;

    BeUserHandler(NEBeUserActivity neBeUserActivity) {
        this.activity = neBeUserActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                this.activity.hideProgress();
                this.activity.applyButton.setVisibility(View.INVISIBLE);
                if (this.activity.progressDialog2 != null) {
                    // Only an obj that is a Boolean true picks the add_livecam_admin_success text.
                    // A null obj, any other type, or false falls back to submit_success.
                    if (msg.obj == null || !(msg.obj instanceof Boolean) || !((Boolean) msg.obj).booleanValue()) {
                        this.activity.progressDialog2.showWithImageAndText(R.string.submit_success, R.drawable.icon_tick);
                    } else {
                        this.activity.progressDialog2.showWithImageAndText(R.string.add_livecam_admin_success, R.drawable.icon_tick);
                    }
                }
                this.activity.handler.sendEmptyMessageDelayed(4099, 1500);
                return;
            case 4098:
                this.activity.hideProgress();
                // The apply button is shown again so the user can resend. obj must be a String or
                // null here.
                this.activity.applyButton.setVisibility(View.VISIBLE);
                this.activity.showError((String) msg.obj);
                return;
            case 4099:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
