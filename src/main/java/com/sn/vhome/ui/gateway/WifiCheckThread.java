/*
 * Background thread that checks the gateway's nat and wifi capabilities for the activity's current
 * gwModel, device id and type. It then posts both results to the activity's handler, where
 * BridgingVisibilityRunnable hides unsupported controls on the handler's thread.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class WifiCheckThread extends Thread {
    final GWQuickLocalCfgSet activity;

    WifiCheckThread(GWQuickLocalCfgSet gwquicklocalcfgset) {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void run() {
        final boolean isSupport = DeviceCapabilityUtils.checkCapability(activity.nexusService, activity.gwModel, activity.deviceId, activity.deviceType, ModuleType.nat);
        final boolean isSupport2 = DeviceCapabilityUtils.checkCapability(activity.nexusService, activity.gwModel, activity.deviceId, activity.deviceType, ModuleType.wifi);
        activity.handler.post(new BridgingVisibilityRunnable(this, isSupport, isSupport2));
    }
}
