/*
 * Handles the prompt on the gateway score screen. The left button only closes the dialog, while
 * the right button also asks the service to turn attention mode on. A progress dialog opens only
 * when the returned task id is not an offline code, and ScoreHandler's codes 251 and 250 dismiss
 * it.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;

import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class ScoreDialogListener implements PromptListener {
    final GWScore activity;

    ScoreDialogListener(GWScore gwscore) {
        activity = gwscore;
    }

    @Override
    public void onCancel(Dialog dialog, Object obj) {
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean flag) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object obj) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object obj) {
        dialog.dismiss();
        if (activity.nexusService != null) {
            int taskId = activity.nexusService.setAttentionMode(activity.nid, activity.did, OnOffState.ON);
            if (!DeviceCapabilityUtils.isOfflineCode(taskId)) {
                activity.showProgressDialog();
            }
        }
    }
}
