/*
 * Answers the StrategyRule prompts, using the Integer passed as data to tell which prompt was
 * answered. Both button handlers dismiss the dialog before acting. For prompt 0, the right button
 * leaves the screen or returns it to view, depending on uiState. For prompt 1, the left button
 * finishes the screen. The right button asks nexusService to trigger an on-click strategy or to
 * enable the strategy, then shows either an offline failure or a progress dialog.
 */
package com.sn.vhome.ui.strategy;

import android.app.Dialog;

import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class StrategyDialogListener implements PromptListener {

    final StrategyRule rule;

    StrategyDialogListener(StrategyRule rule) {
        this.rule = rule;
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // data must be a non-null Integer: any other type throws ClassCastException, and null
        // throws on unboxing in the switch.
        Integer op = (Integer) data;
        switch (op) {
            case 1:
                rule.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        Integer op = (Integer) data;
        switch (op) {
            case 0:
                // In add state the unsaved rule is dropped by finishing. In edit state, simple
                // mode goes back to view and refills the form from ruleRecord; otherwise the
                // activity closes. View state does nothing.
                switch (rule.uiState) {
                    case add:
                        rule.finish();
                        break;
                    case view:
                        break;
                    case edit:
                        if (rule.simpleMode) {
                            rule.setUiState(EditMode.view);
                            rule.fillRule(rule.ruleRecord);
                        } else {
                            rule.finish();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // On-click strategies are triggered once instead of enabled, and the break keeps
                // the enable call below from running as well.
                if (StrategyType.Onclick.getKey().equals(rule.strategyType)) {
                    // When nexusService is null, nothing is sent and no feedback is shown.
                    if (rule.nexusService != null) {
                        int rtn = rule.nexusService.triggerOnclickStrategy(rule.nid,
                                rule.did, rule.strategyId);
                        // A code that isOfflineCode recognises is reported at once as a failure;
                        // any other code shows the progress dialog instead.
                        if (DeviceCapabilityUtils.isOfflineCode(rtn)) {
                            rule.showTaskFailure(rtn);
                        } else {
                            rule.showProgressDialog();
                        }
                    }
                    break;
                }
                if (rule.nexusService != null) {
                    int rtn = rule.nexusService.enableStrategy(rule.nid,
                            rule.did, rule.strategyId, true);
                    if (DeviceCapabilityUtils.isOfflineCode(rtn)) {
                        rule.showTaskFailure(rtn);
                    } else {
                        rule.showProgressDialog();
                    }
                }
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
