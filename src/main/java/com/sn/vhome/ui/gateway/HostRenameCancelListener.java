/*
 * Handles the left button of the host rename screen by abandoning the edit and closing the
 * activity.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
 * Cancel returns RESULT_CANCELED without extras.
 */
class HostRenameCancelListener implements OnLeftButtonClickListener {
    final HostRename activity;

    HostRenameCancelListener(HostRename activity) {
        this.activity = activity;
    }

    public void onLeftBtnClick(View view) {
        // The result is set before finish so the caller receives RESULT_CANCELED rather than a
        // result left over from earlier.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
