/*
 * Sends Wi-Fi credentials to conf_mode.html at the current gateway IP, then hands them to
 * DeviceSetupManager. The request carries the local jid, the SSID and the password. A missing jid,
 * or an exception from getJid or the set-up call, is published through EventDispatcher2 as a
 * configuration failure for the device and logged.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

class ApConfigTask implements Runnable {
    final HomeController service;
    final String ssid ;
    final String password;
    final String deviceId;

    ApConfigTask(HomeController service, String ssid, String password , String deviceId) {
        this.service = service;
        this.ssid = ssid;
        this.password = password;
        this.deviceId = deviceId;
    }

    public void run() {
        String url = "http://" + WifiHelper.getInstance(service.context).getGatewayIp() + "/conf_mode.html";
        // 发送nid
        try {
            String nid = service.getJid();
            // A null or empty jid raises HttpException with localNidErrorCode, which skips both
            // the request and the set-up call.
            if ( nid == null || "".equals(nid)) {
                throw new HttpException("local_nid_irregular", HttpRequester.localNidErrorCode);
            }
            String param = "nid=" + nid;
            param += "&ssid=" + ssid;
            param += "&pwd=" + password;
            // The values are joined without URL encoding; nid "n1", SSID "home" and password "pw"
            // give "nid=n1&ssid=home&pwd=pw" followed by CR LF.
            param += "\r\n";
            // A failed or unanswered configuration request is only logged. The set-up below
            // still goes on, because a device switching networks may not reply.
            try {
                HttpRequester requster = new HttpRequester(service.context);
                requster.getRequest(url, param);
            } catch (Exception ex	) {
                ex.printStackTrace();
                Logger.error(HomeController.TAG, "配置包返回失败，默许");
            }

            // Reached whether or not the inner request succeeded.
            DeviceSetupManager.getInstance(service.context).onSwitchConfigured(deviceId, ssid, password);
        } catch (HttpException ex) {
            ex.printStackTrace();
            EventDispatcher2.getInstance().notifyKeyValueChanged(deviceId, service.context.getString(R.string.device_cfg_fialure));
            Logger.error(HomeController.TAG, service.context.getString(R.string.device_cfg_fialure));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher2.getInstance().notifyKeyValueChanged(deviceId, service.context.getString(R.string.device_cfg_fialure));
            Logger.error(HomeController.TAG, service.context.getString(R.string.device_cfg_fialure));
        } 
    	
    }
}
