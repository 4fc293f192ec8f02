package com.sn.vhome.ui.strategy;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DialogSensorSelect a;

    CloseClickListener(DialogSensorSelect dialogsensorselect) {
        a = dialogsensorselect;
    }

    /**
     * Closes the sensor picker without choosing anything.
     */
    public void onClick(View view) {
        a.finish();
    }
}
