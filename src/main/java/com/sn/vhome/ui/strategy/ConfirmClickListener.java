/*
 * Submits the rule selection when confirm is clicked, but only when the dialog's
 * checkClickInterval returns true.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DialogRuleSelect dialog;

    ConfirmClickListener(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void onClick(View view) {
        if (dialog.checkClickInterval()) {
            dialog.submitResult();
        }
    }
}
