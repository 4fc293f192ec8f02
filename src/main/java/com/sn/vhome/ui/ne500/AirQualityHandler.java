/*
 * Applies device status replies, errors, control results and renames to the air-quality screen,
 * and sends other codes to its shared handler.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

class AirQualityHandler extends Handler {
    final SensorAirQuality airQuality;

    AirQualityHandler(SensorAirQuality quality) {
        this.airQuality = quality;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 255:
                airQuality.titleMenu.setLoading(false);
                //	判断时间戳，在一定间隔内收到刷新请求，丢弃
                long lastTime = System.currentTimeMillis() - airQuality.lastControlTime;
                if (!airQuality.isProgressShowing() && lastTime >= 1500L) {
                    if (msg.obj != null) {
                        airQuality.subDeviceRecord = (NeSubDeviceRecord) msg.obj;
                        airQuality.showAirQuality(SubDevUtil.mapAirQualityRecords(airQuality.subDeviceRecord.getSubKeyList()));
                    }
                }
                break;
            case 254:
                airQuality.titleMenu.setLoading(false);
                airQuality.showToastText((String) msg.obj);
                break;
            case 252:
                airQuality.dismissProgressDialog();
                airQuality.showToastText((String) msg.obj);
                break;
            case 253:
                // A control reply closes the progress dialog and shows the LED state from msg.obj.
                airQuality.dismissProgressDialog();
                airQuality.showLedState((String) msg.obj);
                break;
            case 251:
                if (msg.obj != null) {
                    airQuality.deviceName = (String) msg.obj;
                    // The cached record gets the new name too, when one is loaded.
                    if (airQuality.subDeviceRecord != null) {
                        airQuality.subDeviceRecord.setName(airQuality.deviceName);
                    }
                    airQuality.setTitleTag2(airQuality.deviceName);
                }
                break;
            default:
                airQuality.handleCommonMessage(msg);
                break;
        }
    }
}
