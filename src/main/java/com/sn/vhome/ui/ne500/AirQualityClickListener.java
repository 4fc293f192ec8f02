/*
 * Click listener that makes the air-quality screen refresh its data, passing true to refreshData
 * on every click.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class AirQualityClickListener implements View.OnClickListener {

    final SensorAirQuality airQuality;

    AirQualityClickListener(SensorAirQuality quality) {
        this.airQuality = quality;
    }

    @Override
    public void onClick(View v) {
        airQuality.refreshData(true);
    }
}
