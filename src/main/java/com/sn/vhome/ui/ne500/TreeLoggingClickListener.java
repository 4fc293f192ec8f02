/*
 * Button listener that starts another log load through the activity's loadLogs.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class TreeLoggingClickListener implements View.OnClickListener {
    final DeviceTreeLogging activity;
    TreeLoggingClickListener(DeviceTreeLogging activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadLogs();
    }
}
