/*
 * Click listener that restarts the air-quality history request at once with (true, true), the same
 * call case 253 of its handler makes.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class AirQualityDataRefreshClickListener implements View.OnClickListener {

    final SensorAirQualityData airQualityData;

    AirQualityDataRefreshClickListener(SensorAirQualityData qualityData) {
        this.airQualityData = qualityData;
    }

    @Override
    public void onClick(View v) {
        airQualityData.requestStartNow(true, true);
    }
}
