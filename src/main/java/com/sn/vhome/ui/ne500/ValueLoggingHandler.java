/*
 * Applies service replies to the value chart screen. A result (255) or failure (254) counts only
 * when arg2 equals requestState and its "time" extra equals lastRequestTime, so only the reply to
 * the newest request changes the screen. That reply clears the progress and refresh spinners and
 * resets requestState to 0. A result replaces both record lists, adjusts timeStack according to
 * the mode and redraws the chart. 253 reloads, 252 updates the name, and other codes go to
 * handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DevLogRecord;

import java.util.List;
import java.util.Map;

class ValueLoggingHandler extends Handler {
    final DeviceValueLogging activity;
    ValueLoggingHandler(DeviceValueLogging activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 253:
                // The reload runs only when the service is available.
                if(activity.nexusService != null){
                    activity.requestCurrentRecords(true, true);
                }
                break;
            case 254:
                if(msg.arg2 == activity.requestState){
                    // getLong returns 0 when the extra is missing, which matches only a
                    // lastRequestTime of 0.
                    long time = msg.getData().getLong("time");
                    if(time == activity.lastRequestTime) {
                        activity.hideProgress();
                        activity.refreshLayout.setRefreshing(false);
                        activity.requestState = 0;
                        // Falls back to the generic failure text when no message string came with
                        // the reply.
                        if (msg.obj == null) {
                            activity.showToast(R.string.get_data_fail);
                        } else {
                            activity.showToastText((String) msg.obj);
                        }
                        activity.disableRefresh();
                    }
                }
                break;
            case 252:
                if(msg.obj != null){
                    activity.deviceName = (String)msg.obj;
                    activity.deviceNameText.setText(activity.deviceName);
                }
                break;
            case 255:
                if(msg.arg2 == activity.requestState){
                    final long time = msg.getData().getLong("time");
                    if(time == activity.lastRequestTime) {
                        activity.hideProgress();
                        activity.refreshLayout.setRefreshing(false);
                        activity.requestState = 0;
                        if (msg.obj != null) {
                            Map<String, List<DevLogRecord>> map = (Map<String, List<DevLogRecord>>) msg.obj;
                            List<DevLogRecord> tempList = map.get("temp");
                            List<DevLogRecord> humiList = map.get("humi");
                            // An empty temperature list returns here. The spinners are already
                            // cleared and requestState is 0, but timeStack, the chart and
                            // disableRefresh are left untouched.
                            if(tempList.size() == 0){
                                //do nothing for empty data
                                return;
                            }
                            //preserve stack data
                            switch (msg.arg2){
                                // Mode 1 adds the request time to timeStack, mode 2 pops an entry
                                // if there is one, and mode 3 adds the time held in timeText's
                                // tag; any other mode leaves timeStack alone.
                                case 1: {
                                    activity.timeStack.add(time);
                                }
                                    break;
                                case 2:
                                    if(activity.timeStack.size() > 0) {
                                        activity.timeStack.pop();
                                    }
                                    break;
                                case 3:
                                    if(activity.timeText.getTag() != null) {
                                        activity.timeStack.add((Long) activity.timeText.getTag());
                                    }
                                    break;
                            }
                            //update then draw chart
                            DevLogRecord record = tempList.get(tempList.size() - 1);
                            // The date shown is taken from the timestamp of the last temperature
                            // record.
                            activity.showDate(record.getTimestamp());
                            // The lists are cleared and then refilled, so the chart holds only
                            // this reply's points, in the order ValueChartListener indexes them.
                            activity.temperatureRecords.clear();
                            activity.humidityRecords.clear();
                            activity.temperatureRecords.addAll(tempList);
                            activity.humidityRecords.addAll(humiList);
                            activity.drawRecords(activity.temperatureRecords, activity.humidityRecords);
                        }
                        // disableRefresh runs after every accepted reply, with or without a map,
                        // except for the empty-list return above.
                        activity.disableRefresh();
                    }
                }
                break;
            default:
                activity.handleCommonMessage(msg);
                break;
        }
    }
}
