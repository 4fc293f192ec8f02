package com.sn.vhome.ui.strategy;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DialogRuleSelect a;

    ConfirmClickListener(DialogRuleSelect dialogRuleSelect) {
        a = dialogRuleSelect;
    }

    public void onClick(View view) {
        // Repeated taps inside the click interval are ignored, so the result is submitted once.
        if (a.checkClickInterval()) {
            a.submitResult();
        }
    }
}
