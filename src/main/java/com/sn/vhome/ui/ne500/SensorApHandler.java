/*
 * Applies status replies, errors, control results and renames to the AP screen, and passes other
 * codes to its shared handler. Status replies fill the value and the IP, MAC, SSID and Wi-Fi mode
 * texts from the record's private map.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.Map;

class SensorApHandler extends Handler {

    final SensorAp sensorAp;

    SensorApHandler(SensorAp ap) {
        this.sensorAp = ap;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 255:
                // Spinner and pull refresh are ended only when a load is running.
                if (sensorAp.titleRefreshHolder.isLoading()) {
                    sensorAp.titleRefreshHolder.setLoading(false);
                    sensorAp.titleRefreshHolder.finishRefresh();
                }
                if (msg.obj != null) {
                    sensorAp.subDeviceRecord = (NeSubDeviceRecord) msg.obj;
                    sensorAp.applyValues(sensorAp.subDeviceRecord.getValue());
                    Map<String, String> extra = sensorAp.subDeviceRecord.getPrivateMap();
                    // With no private map, the four text fields keep their previous contents.
                    if (extra != null) {
                        sensorAp.setIpText(extra.get(NeSubDeviceRecord.PrivateT.swIPAddress.getKey()));//swIPAddress
                        sensorAp.setMacText(extra.get(NeSubDeviceRecord.PrivateT.swMac.getKey()));//swMac
                        sensorAp.setSsidText(extra.get(NeSubDeviceRecord.PrivateT.swSSIDName.getKey()));//swSSIDName
                        sensorAp.setWifiModeText(extra.get(NeSubDeviceRecord.PrivateT.swMode.getKey()));
                    }
                }
                break;
            case 254:
                // An error is shown only while a load is running, so a late error after loading
                // ended stays silent.
                if (sensorAp.titleRefreshHolder.isLoading()) {
                    sensorAp.showToastText((String) msg.obj);
                    sensorAp.titleRefreshHolder.setLoading(false);
                }
                break;
            case 251:
                sensorAp.dismissDialog();
                sensorAp.showToastText((String) msg.obj);
                break;
            case 252:
                sensorAp.dismissDialog();
                // A control reply applies the returned value string, when present.
                if (msg.obj != null) {
                    sensorAp.applyValues((String) msg.obj);
                }
                break;
            case 253:
                if (msg.obj != null) {
                    sensorAp.deviceName = (String) msg.obj;
                    sensorAp.getTitleBar().setTitleTag(sensorAp.deviceName);
                }
                break;
            default:
                sensorAp.handleCommonMessage(msg);
                break;
        }
    }
}
