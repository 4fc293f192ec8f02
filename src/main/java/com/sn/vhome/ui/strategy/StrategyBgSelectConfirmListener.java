/*
 * Confirms the background picked on the StrategyBgSelect screen. If nothing is picked it shows a
 * hint, and if the pick equals the key the screen opened with it just closes. For an existing
 * strategy record it asks the service to set the background and shows progress unless the task id
 * is an offline code. Otherwise it returns the key to the caller in a RESULT_OK extra.
 */
package com.sn.vhome.ui.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;

class StrategyBgSelectConfirmListener implements View.OnClickListener {
    final StrategyBgSelect activity;

    StrategyBgSelectConfirmListener(StrategyBgSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.bgAdapter.getSelectedKey() == null){
            activity.showToast(R.string.toast_pick_bg);
            return;
        }

        //相同直接finish
        if (StringUtils.equalsNullSafe(activity.selectedBgKey, activity.bgAdapter.getSelectedKey())) {
            activity.finish();
            return;
        }

        String bgKey = activity.bgAdapter.getSelectedKey();

        if (activity.strategyRecord != null) {
            // With no service bound, the click does nothing for an existing record.
            if (activity.nexusService != null) {
                // The activity's handler closes the screen once message 255 arrives for this task.
                int taskId = activity.nexusService.setStrategyBg(activity.strategyRecord.getNid(),activity.strategyRecord.getDid(), activity.strategyRecord.getStrategyId(), bgKey);
                if(!DeviceCapabilityUtils.isOfflineCode(taskId)){
                    activity.showProgressDialog();
                }
                activity.showTaskFailure(taskId);

            }
        } else {
            // Without a strategy record no request is made, and the caller receives the key under
            // the type extra.
            Intent intent = new Intent();
            intent.putExtra(IntentKey.type.getKey5(), bgKey);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
