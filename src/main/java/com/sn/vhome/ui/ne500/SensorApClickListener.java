/*
 * Click listener that asks the AP screen for its info with true on each click.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class SensorApClickListener implements View.OnClickListener {

    final SensorAp sensorAp;

    SensorApClickListener(SensorAp ap) {
        this.sensorAp = ap;
    }

    @Override
    public void onClick(View view) {
        sensorAp.requestInfo(true);
    }

}
