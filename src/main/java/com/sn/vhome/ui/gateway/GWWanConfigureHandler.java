/*
 * Delivers WAN results to GWWanConfigure. Code 253 passes traffic counters from the message bundle
 * to showFlow. Code 254 stops the spinner and shows the error text. Code 255 stops the spinner and
 * shows the WAN info map from msg.obj.
 */
package com.sn.vhome.ui.gateway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

class GWWanConfigureHandler extends Handler {
    final GWWanConfigure configure;

    GWWanConfigureHandler(GWWanConfigure configure) {
        this.configure = configure;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 253) {
            Bundle bundle = msg.getData();
            // Both flowDown and flow must be present, so a bundle with only one of them is
            // ignored.
            if (bundle != null && bundle.containsKey("flowDown") && bundle.containsKey("flow")) {
                Long flowDown = bundle.getLong("flowDown");
                Long flow = bundle.getLong("flow");
                if (flow != null && flowDown != null) {
                    // flow goes first and flowDown second in this call.
                    configure.showFlow(flow, flowDown);
                }
            }
            return;
        } else if (msg.what == 254) {
            configure.titleBar7.setRefreshing(false);
            configure.showToastText((String) msg.obj);
            return;
        } else if (msg.what == 255) {
            configure.titleBar7.setRefreshing(false);
            if (msg.obj != null) {
                Map<String, String> data = (Map<String, String>) msg.obj;
                configure.showWanInfo(data);
            }
        }
    }

}
