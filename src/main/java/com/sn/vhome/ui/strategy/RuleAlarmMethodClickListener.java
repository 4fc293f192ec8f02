/*
 * Shared click handler for the alarm-method options. Each option view's tag must hold an IpcAct,
 * which is cast and handed to the dialog's highlightAction.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;

/** 把所点视图 tag 中的 IpcAct 交给 {@code DialogRuleAlarmMethod} 处理。 */
class RuleAlarmMethodClickListener implements View.OnClickListener {
    final DialogRuleAlarmMethod dialog;

    RuleAlarmMethodClickListener(DialogRuleAlarmMethod dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.highlightAction((Ne500Defines.IpcAct) v.getTag());
    }
}
