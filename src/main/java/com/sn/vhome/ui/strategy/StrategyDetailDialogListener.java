/*
 * Acts on the strategy detail confirm dialogs, whose Integer tag picks the action. Tag 1 runs the
 * strategy, 2 abandons changes and closes, and 3 abandons edits and returns to view mode. Tag 4
 * follows adding a strategy: its right button activates the strategy and its left button only
 * closes. Every button dismisses the dialog first. Service calls show progress when the request id
 * is not an offline code, and report failure otherwise.
 */
package com.sn.vhome.ui.strategy;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class StrategyDetailDialogListener implements PromptListener {
    final StrategyDetail owner;

    StrategyDetailDialogListener(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean b) {

    }

    @Override
    public void onLeftClick(Dialog dialog, Object o) {
        dialog.dismiss();

        // The tag must be an Integer; the left button acts only on tag 4, and other tags just
        // close the dialog.
        switch ((Integer) o) {
            case 4:
                owner.finish();
                break;
        }

    }

    @Override
    public void onRightClick(Dialog dialog, Object o) {
        dialog.dismiss();
        switch ((Integer) o) {
            case 1:
                // Without a bound service, tags 1 and 4 do nothing beyond dismissing the dialog.
                if (owner.nexusService != null) {
                    int requestId = owner.nexusService.executeStrategy(owner.nid, owner.did, owner.strategyId);
                    if(DeviceCapabilityUtils.isOfflineCode(requestId)){
                        owner.showTaskFailure(requestId);
                    }
                    else{
                        owner.showProgressDialog();
                    }
                }
                break;
            case 2:
                //提示之后,确定放弃完成
                owner.changed = false;
                owner.finish();
                break;
            case 4:
                //添加模式完成之后直接弹出确认框
                if (owner.nexusService != null) {
                    int requestId = owner.nexusService.activateStrategy(owner.nid, owner.did, owner.strategyId, true);
                    if(DeviceCapabilityUtils.isOfflineCode(requestId)){
                        owner.showTaskFailure(requestId);
                        // An offline activation still closes the screen after the failure is
                        // reported.
                        owner.finish();
                    }
                    else{
                        owner.showProgressDialog();
                    }
                }
                break;
            case 3:
                //提示之后,确定放弃编辑
                owner.changed = false;
                owner.applyUiState(EditMode.view);
                break;
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object o) {

    }
}
