/*
 * Applies results to the NS settings screen on the handler's thread, chosen by msg.what. Codes 0,
 * 1 and 6 fill in the device class, icon, nickname, version and mode from a DeviceProperties or a
 * string map in msg.obj. Codes 2 to 5 close the progress dialog and show a toast, and code 2 also
 * finishes the screen. Unknown codes are ignored.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.model.DeviceProperties;

import java.util.Map;

/**
 * NS设置处理Handler
 */
class NSConfOptionHandler extends Handler {
    final NSConfOption option;

    NSConfOptionHandler(NSConfOption option) {
        this.option = option;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // The nickname is set from the device id here; a code 6 message that carries a
                    // name replaces it.
                    DeviceProperties get = (DeviceProperties) msg.obj;
                    this.option.deviceType = get.getDeviceClass();
                    this.option.updateIcon(this.option.deviceType);
                    this.option.setNickname(get.getDeviceId());
                    break;
                }
                return;
            case 1:
                // Only the first non-null DeviceProperties is kept; once deviceInfo is set, later
                // messages with this code change nothing.
                if (!(msg.obj == null || this.option.deviceInfo != null)) {
                    this.option.deviceInfo = (DeviceProperties) msg.obj;
                    this.option.deviceType = this.option.deviceInfo.getDeviceClass();
                    this.option.updateIcon(this.option.deviceType);
                    return;
                }
                return;
            case 2:
                this.option.dismissProgressDialog();
                this.option.showToast(R.string.operation_success);
                this.option.finish();
                return;
            case 3:
                this.option.dismissProgressDialog();
                // Codes 3 and 5 expect msg.obj to be the text to show.
                this.option.showToastText((String) msg.obj);
                return;
            case 4:
                this.option.dismissProgressDialog();
                this.option.showToast(R.string.send_request_success);
                return;
            case 5:
                this.option.dismissProgressDialog();
                this.option.showToastText((String) msg.obj);
                return;
            case 6:
                if (msg.obj != null) {
                    Map<String, String> deviceInfoMap = (Map) msg.obj;
                    String name = deviceInfoMap.get(DeviceInfoKey.swName.getValue());
                    // The name replaces the nickname only when present; version, update flag and
                    // mode are taken as they are, even when null.
                    if (name != null) {
                        this.option.setNickname(name);
                    }
                    this.option.version = deviceInfoMap.get(DeviceInfoKey.swSoftwareVersion.getValue());
                    this.option.hasNew = deviceInfoMap.get(DeviceInfoKey.swHasNewVersion.getValue());
                    this.option.updateVersionView();
                    this.option.setMode(deviceInfoMap.get(DeviceInfoKey.swDeviceTypeName.getValue()));
                    return;
                }
                return;
            default:
        }
    }
}
