/*
 * Closes the sensor selection dialog when its close view is clicked.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DialogSensorSelect dialog;

    CloseClickListener(DialogSensorSelect dialogsensorselect) {
        dialog = dialogsensorselect;
    }

    public void onClick(View view) {
        dialog.finish();
    }
}
