/*
 * Applies results posted to a SensorPoe screen, on the handler's thread. Code 255 replaces the
 * cached sub-device record, shows its keys and sets each key's switch state. Code 254 carries a
 * new device name or a list of renamed keys, 253 carries one changed key value, and 252 carries a
 * text to toast. Other codes go to handleCommonMessage. Unlike CurtainHandler, this handler
 * applies polled state even while a progress dialog is showing.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class PoeHandler extends Handler {
    final SensorPoe sensor;

    PoeHandler(SensorPoe sensor) {
        this.sensor = sensor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                sensor.handleCommonMessage(msg);
                break;
            case 255:
                if (msg.obj != null) {
                    NeSubDeviceRecord record = (NeSubDeviceRecord) msg.obj;
                    // The record is stored first, so later name changes and the rename screen
                    // opened from PoeItemClickListener work on this new record.
                    sensor.subDeviceRecord = record;
                    sensor.showSubKeys(record);
                    if (record.getSubKeyList() != null && record.getSubKeyList().size() > 0) {
                        for (SubKeyRecord sr : record.getSubKeyList()) {
                            if (sr != null) {
                                sensor.updateSwitchState(sr.getKid(), sr.getVal());
                            }
                        }
                    }
                }
                break;
            case 252:
                sensor.dismissProgressDialog();
                sensor.showToastText((String) msg.obj);
                break;
            case 254:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        String s = (String) msg.obj;
                        // A new name only updates the fields here; no title view is changed.
                        sensor.deviceName = s;
                        if (sensor.subDeviceRecord != null) {
                            sensor.subDeviceRecord.setName(sensor.deviceName);
                        }
                    } else {
                        List<SubKeyRecord> datas = (List<SubKeyRecord>) msg.obj;
                        for (SubKeyRecord sr : datas) {
                            // Each renamed key's label is updated in the adapter by kid; the
                            // cached record's key list stays as it is.
                            sensor.adapter.updateName(sr.getKid(), sr.getName());
                        }
                    }
                }
                break;
            case 253:
                sensor.dismissProgressDialog();
                if (msg.obj != null) {
                    String s = (String) msg.obj;
                    Bundle data = msg.getData();
                    String subKey = null;
                    if (data != null && data.containsKey(IntentKey.subKey.getKey())) {
                        subKey = data.getString(IntentKey.subKey.getKey());
                    }
                    // A change whose Bundle has no subKey is dropped, because switch state is kept
                    // per key.
                    if (subKey != null) {
                        sensor.updateSwitchState(subKey, s);
                    }
                }
                break;
        }
    }
}
