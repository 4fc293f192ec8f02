/*
 * Turns NEWifiSetProcess's messages into result or polling steps, and ignores each one unless
 * processing is true. Some codes act only in one network mode: 253 and 254 in wifi mode, 248 and
 * 249 in wan mode. 253 and 248 show a false result, while 254 and 249 start polling. 247 and a
 * matching device in a 250 list show a true result, 255 shows a false one, and 252 passes a status
 * map to handleStatusMap.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.gateway.NetworkType2;
import com.sn.vhome.model.Device2;

import java.util.List;
import java.util.Map;

class WifiSetHandler extends Handler {
    final NEWifiSetProcess wifiSetProcess;

    WifiSetHandler(NEWifiSetProcess process) {

        super();
        wifiSetProcess = process;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 247:
                if (wifiSetProcess.processing)
                    wifiSetProcess.showResultView(true);
                break;
            case 253:
                if (wifiSetProcess.processing) {
                    // networkMode is compared through equals on the NetworkType2 value, so a null
                    // mode matches neither mode.
                    if (NetworkType2.wifi.getValue().equals(wifiSetProcess.networkMode))
                        wifiSetProcess.showResultView(false);
                }
                break;
            case 248:
                if (wifiSetProcess.processing) {
                    if (NetworkType2.wan.getValue().equals(wifiSetProcess.networkMode))
                        wifiSetProcess.showResultView(false);
                }
                break;
            case 249:
                if (wifiSetProcess.processing) {
                    if (NetworkType2.wan.getValue().equals(wifiSetProcess.networkMode))
                        wifiSetProcess.startPolling();
                }
                break;
            case 250:
                if (wifiSetProcess.processing) {
                    if (msg.obj != null) {
                        List<Device2> list = (List<Device2>) msg.obj;
                        for (Device2 d : list) {
                            if (d != null) {
                                // Device ids are compared ignoring case. The first match shows the
                                // result and stops scanning the list, and a null deviceId matches
                                // nothing.
                                if (wifiSetProcess.deviceId != null && wifiSetProcess.deviceId.equalsIgnoreCase(d.did)) {
                                    wifiSetProcess.showResultView(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 255:
                if (wifiSetProcess.processing) {
                    wifiSetProcess.showResultView(false);
                }
                break;
            case 254:
                if (wifiSetProcess.processing) {
                    if (NetworkType2.wifi.getValue().equals(wifiSetProcess.networkMode))
                        wifiSetProcess.startPolling();
                }
                break;
            case 252:
                // A null status map is ignored before processing is even checked.
                if (msg.obj != null) {
                    if (wifiSetProcess.processing) {
                        Map<String, String> status = (Map<String, String>) msg.obj;
                        wifiSetProcess.handleStatusMap(status);
                    }
                }
                break;
            default:
                break;
        }
    }
}
