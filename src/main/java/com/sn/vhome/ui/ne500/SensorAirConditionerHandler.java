/*
 * Applies status replies, errors, control results and renames to the air-conditioner screen, and
 * hands other codes to its shared handler. Status replies replace the cached record and redraw
 * every view from its sub keys. A successful control updates one sub key and then asks for a fresh
 * status.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

class SensorAirConditionerHandler extends Handler {

    final SensorAirConditioner conditioner;

    SensorAirConditionerHandler(SensorAirConditioner conditioner) {
        super();
        this.conditioner = conditioner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 255:
                // Clears the loading indicator even when no record arrived.
                conditioner.titleMenu.setLoading(false);
                if (msg.obj != null) {
                    conditioner.subDeviceRecord = (NeSubDeviceRecord) msg.obj;
                    //	刷新值
                    conditioner.refreshAllViews(SubDevUtil.mapAirConditionerRecords(conditioner.subDeviceRecord
                            .getSubKeyList()));
                }
                break;
            case 254:
                conditioner.titleMenu.setLoading(false);
                conditioner.showToastText((String) msg.obj);
                break;
            case 252:
                conditioner.dismissProgressDialog();
                conditioner.showToastText((String) msg.obj);
                break;
            // The sub key id comes from the bundle under IntentKey.subKey and the new value from
            // msg.obj. A refresh follows so views match the device.
            case 253: {
                conditioner.dismissProgressDialog();
                Bundle data = msg.getData();
                String extraResult = data.getString(IntentKey.subKey.getKey());
                conditioner.updateSubKey(extraResult, (String) msg.obj);
                conditioner.sendRefreshRequest();
                break;
            }
            case 251:
                //修改名称
                if (msg.obj != null) {
                    conditioner.deviceName = (String) msg.obj;
                    // The cached record is renamed too, when one is loaded.
                    if (conditioner.subDeviceRecord != null) {
                        conditioner.subDeviceRecord.setName(conditioner.deviceName);
                    }
                    conditioner.applyTitleTag(conditioner.deviceName);
                }
                break;
            default:
                //处理大部分情况下重复的
                conditioner.handleCommonMessage(msg);
                break;
        }
    }
}
