package com.sn.vhome.ui.ne500;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.LogUtils;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

class ValueChartListener implements LineChartOnValueSelectListener {
    final DeviceValueLogging activity;
    ValueChartListener(DeviceValueLogging activity){
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
        LogUtils.debug(activity.getClassName(), ".....i=" + lineIndex + ",i1=" + pointIndex + ",PointValue=" + pointValue.toString());
        switch (lineIndex){
            case 0://temperature value
                // Indexes past the end of the list are ignored.
                if(pointIndex < activity.temperatureRecords.size()){
                    DevLogRecord record = activity.temperatureRecords.get(pointIndex);
                    // For example, a record at 14:05:09 with value 23.5 shows "14:05:09  23.5"
                    // followed by the temperature unit string.
                    activity.showToastText(DateTimeUtil.formatDate(record.getTimestamp(),"HH:mm:ss") + "  " + record.getValue() + activity.getString(R.string.subdev_temperature_value));
                }
                break;
            case 1://humidity value
                if(pointIndex < activity.humidityRecords.size()){
                    DevLogRecord record = activity.humidityRecords.get(pointIndex);
                    activity.showToastText(DateTimeUtil.formatDate(record.getTimestamp(),"HH:mm:ss") + "  " + record.getValue() + activity.getString(R.string.subdev_humidity_value));
                }
                break;
        }
    }

    @Override
    public void onValueDeselected() {
        //do nothing
    }
}
