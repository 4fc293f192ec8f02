/*
 * Closes the add-strategy dialog when its close view is clicked.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

class StrategyAddCloseListener implements View.OnClickListener {
    final DialogStrategyAdd dialog;

    StrategyAddCloseListener(DialogStrategyAdd dialogstrategyadd) {
        dialog = dialogstrategyadd;
    }

    public void onClick(View view) {
        dialog.finish();
    }
}
