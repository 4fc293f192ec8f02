/*
 * Refresh click on GWWanConfigure: if the click-interval check passes and nexusService is bound,
 * requests WAN info for networkId and deviceId.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class GWWanConfigureClickListener implements View.OnClickListener {
    final GWWanConfigure configure;

    GWWanConfigureClickListener(GWWanConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        if (configure.checkClickInterval()) {
            if (configure.nexusService != null) {
                int errorOk = configure.nexusService.queryWanInfo(configure.networkId, configure.deviceId);
                // The title bar spinner starts only for a request not rejected as offline.
                // GWWanConfigureHandler turns it off on codes 254 and 255.
                if (!DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                    configure.titleBar7.setRefreshing(true);
                }
                configure.showTaskFailure(errorOk);
            }
        }
    }
}
