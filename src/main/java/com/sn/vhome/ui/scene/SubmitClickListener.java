/*
 * Submits the panel through nexusService on click and turns on the title bar's refresh indicator;
 * an offline return code turns it off again, and showTaskFailure receives every return code. Does
 * nothing while the service is null.
 */
package com.sn.vhome.ui.scene;

import android.view.View;

import com.sn.vhome.utils.DeviceCapabilityUtils;

/**
 * Submits the UI operations
 */
class SubmitClickListener implements View.OnClickListener {
    final PanelActivity activity;

    SubmitClickListener(PanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.nexusService != null) {
            final int rc = activity.nexusService.submitPanel(activity.nid, activity.did,
                    activity.panelItem);

            activity.titleBar25.setRefreshing(true);

            if (DeviceCapabilityUtils.isOfflineCode(rc)) {
                activity.titleBar25.setRefreshing(false);
            }
            activity.showTaskFailure(rc);
        }

    }

}
