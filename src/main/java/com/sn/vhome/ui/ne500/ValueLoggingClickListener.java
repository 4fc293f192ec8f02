/*
 * Button listener that reloads the current records by calling requestCurrentRecords(true, true),
 * the same call the refresh listener makes.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class ValueLoggingClickListener implements View.OnClickListener {
    final DeviceValueLogging activity;
    ValueLoggingClickListener(DeviceValueLogging activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.requestCurrentRecords(true, true);
    }
}
