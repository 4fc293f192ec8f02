/*
 * Reacts to a tap on an air-quality chart point by toasting the matching record's time as
 * HH:mm:ss, its value and the unit.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;

class AirQualityChartListener implements lecho.lib.hellocharts.e.e {

    final SensorAirQualityData data;

    AirQualityChartListener(SensorAirQualityData data) {
        this.data = data;
    }

    @Override
    public void a() {
        //UnSupport
    }

    @Override
    public void a(int lineIndex, int pointIndex, lecho.lib.hellocharts.model.i pointValue) {
        Logger.debug(data.getClassName(), ".....i=" + lineIndex + ",i1=" + pointIndex + ",PointValue=" + pointValue.toString());
        switch (lineIndex) {
            case 0:
                if (pointIndex < data.records.size()) {
                    DevLogRecord history = data.records.get(pointIndex);
                    data.showToastText(DateTimeUtil.formatDate(history.getTimestamp(), "HH:mm:ss") + "  " + history.getValue() + data.airQualityKey.getUnit());
                }
                break;
        }
    }

}
