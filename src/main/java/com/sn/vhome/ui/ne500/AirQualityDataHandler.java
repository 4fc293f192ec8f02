/*
 * Handles paged history replies for the air-quality data screen and a request restart, and passes
 * other codes to the screen's shared handler. A reply counts only when its arg2 equals
 * data.requestState and its "time" bundle value equals data.lastRequestTime, so replies from older
 * requests are dropped. An accepted reply hides progress and resets requestState to 0. On success
 * it replaces records and adjusts timeHistory by direction: 1 next, 2 up, 3 refresh.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DevLogRecord;

import java.util.List;

class AirQualityDataHandler extends Handler {

    final SensorAirQualityData data;

    AirQualityDataHandler(SensorAirQualityData qualityData) {
        data = qualityData;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 255: {
                int type = msg.arg2;
                // arg2 is the direction of the request that produced this reply.
                if (type != data.requestState) {
                    break;
                }
                long timestamp = msg.getData().getLong("time");
                if (timestamp == data.lastRequestTime) {
                    data.hideProgress();
                    data.requestState = 0;
                    if (msg.obj != null) {
                        List<DevLogRecord> dataList = (List<DevLogRecord>) msg.obj;
                        // An empty page leaves records and timeHistory untouched, and this break
                        // also skips onNoData.
                        if (dataList.size() == 0) {
                            break;
                        }
                        switch (type) {
                            case 1://	next
                                //	向后 添加 该页数据的时间
                                data.timeHistory.add(timestamp);
                                break;
                            case 2://	up
                                //	向前 删除之前添加的时间
                                if (data.timeHistory.size() > 0) {
                                    data.timeHistory.pop();
                                }
                                break;
                            case 3://	刷新当前页
                                // The time held in dateText's tag, if any, is re-added for the
                                // current page.
                                if (data.dateText.getTag() != null) {
                                    data.timeHistory.add((Long) data.dateText.getTag());
                                }
                                break;
                        }
                        // The date shown comes from the last record of the page.
                        DevLogRecord history = dataList.get(dataList.size() - 1);
                        data.showDate(history.getTimestamp());
                        data.records.clear();
                        data.records.addAll(dataList);
                        data.refreshData(data.records);
                    }
                    // Runs after every accepted reply except an empty list, including right after
                    // records were filled.
                    data.onNoData();
                }
                break;
            }

            case 254: {
                int type = msg.arg2;
                if (type != data.requestState) {
                    break;
                }
                long timestamp = msg.getData().getLong("time");
                if (timestamp == data.lastRequestTime) {
                    data.hideProgress();
                    data.requestState = 0;
                    // A null obj falls back to the generic fetch-failure string.
                    if (msg.obj == null) {
                        data.showToast(R.string.get_data_fail);
                    } else {
                        data.showToastText((String) msg.obj);
                    }
                    data.onNoData();
                }
                break;
            }

            case 253: {
                // The request restarts only while nexusService is set.
                if (data.nexusService != null) {
                    data.requestStartNow(true, true);
                }
                break;
            }
            default:
                data.handleCommonMessage(msg);

        }
    }

}
