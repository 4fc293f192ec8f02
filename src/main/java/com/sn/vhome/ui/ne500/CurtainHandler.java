/*
 * Applies results posted to a SensorCurtainSwitch screen, on the handler's thread. Message 255
 * carries a NeSubDeviceRecord whose key values fill the adapter. Message 254 carries either a new
 * device name or a list of renamed keys, 253 carries one changed value, 252 carries a text to
 * toast, and 251 only ends the pull-to-refresh spinner. Other codes go to the screen's
 * handleCommonMessage. The handler reads and writes the screen's fields and views directly, so it
 * has to run on the thread that owns those views.
 */
package com.sn.vhome.ui.ne500;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class CurtainHandler extends Handler {
    final SensorCurtainSwitch sensor;

    CurtainHandler(SensorCurtainSwitch sensor) {
        this.sensor = sensor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                sensor.handleCommonMessage(msg);
                break;
            case 252:
                sensor.dismissProgressDialog();
                sensor.showToastText((String) msg.obj);
                break;
            case 255:
                // Any polling answer ends the spinner, even one that is then ignored. The record
                // is applied only when no progress dialog is up, at least 1500 ms have passed
                // since lastUpdateTime, and obj is non-null. Example: a tap sets lastUpdateTime to
                // 10000 ms, so an answer at 11000 ms is skipped and one at 11600 ms is applied.
                sensor.refreshLayout.setRefreshing(false);
                // Polled state is ignored shortly after a local switch command
                if (!sensor.isProgressShowing()
                    && System.currentTimeMillis() - sensor.lastUpdateTime >= 1500L
                    && msg.obj != null) {
                    NeSubDeviceRecord record = (NeSubDeviceRecord) msg.obj;
                    // An empty or null key list leaves the adapter as it is, and no redraw is
                    // requested.
                    if (record.getSubKeyList() != null && record.getSubKeyList().size() > 0) {
                        for (SubKeyRecord sr : record.getSubKeyList()) {
                            if (sr != null) {
                                // Null entries are skipped, and each remaining value is stored in
                                // the adapter under its kid.
                                sensor.adapter.putValue(sr.getKid(), sr.getVal());
                            }
                        }
                        sensor.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 254:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        String s = (String) msg.obj;
                        // A String payload is the new device name. It is kept on the screen,
                        // copied into the cached record when one exists, and shown as the title.
                        sensor.deviceName = s;
                        if (sensor.subDeviceRecord != null) {
                            sensor.subDeviceRecord.setName(sensor.deviceName);
                        }
                        sensor.setTitle(s);
                    } else {
                        // Any other payload is taken as the renamed key list. It replaces the
                        // cached record's list, and each key's label is updated by kid; the list
                        // and its entries must be non-null.
                        List<SubKeyRecord> datas = (List<SubKeyRecord>) msg.obj;
                        if (sensor.subDeviceRecord != null) {
                            sensor.subDeviceRecord.setSubKeyList(datas);
                        }
                        for (SubKeyRecord sr : datas) {
                            sensor.updateSubKeyName(sr.getKid(), sr.getName());
                        }
                    }
                }
                break;
            case 251:
                sensor.refreshLayout.setRefreshing(false);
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
                    // Without a subKey in the Bundle, the value is stored under the sub-device id
                    // itself.
                    if (subKey == null) {
                        sensor.adapter.putValue(sensor.subDeviceId, s);
                    } else {
                        sensor.adapter.putValue(subKey, s);
                    }
                    sensor.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
