/*
 * Handles the prompt buttons of a mode screen, where the prompt's data is an Integer tag naming
 * which question was asked. Tags 2 and 3 discard pending changes, tag 4 asks the service to select
 * the mode, and any other tag only dismisses the dialog.
 */
package com.sn.vhome.ui.strategy.mode;

import android.app.Dialog;

import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptListener;

import java.util.HashMap;
import java.util.Map;

class ModeDialogListener implements PromptListener {
    final BaseModeActivity activity;

    ModeDialogListener(BaseModeActivity a) {
        activity = a;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        switch ((Integer) data) {
            // Tag 2 clears dataChanged before finishing, and tag 3 clears it before switching back
            // to view state.
            case 2:
                activity.dataChanged = false;
                activity.finish();
                break;
            case 3:
                activity.dataChanged = false;
                activity.switchViewState(EditMode.view);
                break;
            case 4:
                if (activity.nexusService != null) {
                    Map<String, Boolean> selParams = new HashMap<String, Boolean>();
                    // For haveBody, the opposite mode and the noneBody strategy are switched off
                    // and the haveBody strategy is switched on. noneBody is the mirror image, and
                    // any other modeId sends an empty map.
                    if (StringUtils
                            .equalsNullSafe(InternalModeId.haveBody.getId(), activity.modeId)) {
                        selParams.put(InternalModeId.noneBody.getId(), false);
                        selParams.put(InternalStrategyId.noneBody.getId(), false);
                        selParams.put(InternalStrategyId.haveBody.getId(), true);
                    } else if (StringUtils.equalsNullSafe(InternalModeId.noneBody.getId(),
                            activity.modeId)) {
                        selParams.put(InternalModeId.haveBody.getId(), false);
                        selParams.put(InternalStrategyId.haveBody.getId(), false);
                        selParams.put(InternalStrategyId.noneBody.getId(), true);
                    }
                    int taskId = activity.nexusService.selectMode(activity.nodeId, activity.deviceId,
                            activity.modeId, true, selParams);
                    // An offline code ends the screen after showing the failure, while any other
                    // id is treated as a running task and a progress dialog is shown.
                    if (DeviceCapabilityUtils.isOfflineCode(taskId)) {
                        activity.showTaskFailure(taskId);
                        activity.finish();
                    } else {
                        activity.showProgressDialog();
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // Declining tag 4 closes the screen, while other tags just leave the dialog dismissed.
        switch ((Integer) data) {
            case 4:
                activity.finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
    }
}
