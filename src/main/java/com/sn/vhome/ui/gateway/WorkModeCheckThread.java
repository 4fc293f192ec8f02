/*
 * Checks three device capabilities for the GWSettings gateway off the UI thread and records them:
 * ac_ap in canQueryWifi, wifi in canSetWifi and usb_TF in ready. When a flag is on and its data
 * has not been loaded, it calls queryWifiConfig or applyWifiConfig. It then posts
 * ItemVisibilityUpdater to settings.handler to show or hide the matching rows.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

/**
 * 子线程检查capability
 */
class WorkModeCheckThread extends Thread {
    final GWSettings settings;

    WorkModeCheckThread(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        boolean hasWorkMode = DeviceCapabilityUtils.checkCapability(settings.nexusService,
                settings.nid, settings.did, settings.deviceType,
                ModuleType.ac_ap);

        boolean hasWifi = DeviceCapabilityUtils.checkCapability(settings.nexusService,
                settings.nid, settings.did, settings.deviceType,
                ModuleType.wifi);

        // 检测本设备是否带sd卡模块
        boolean hasMedia = DeviceCapabilityUtils.checkCapability(settings.nexusService,
                settings.nid, settings.did, settings.deviceType,
                ModuleType.usb_TF);

        settings.canQueryWifi = hasWorkMode;
        // Work mode config is queried only while workModeText has no tag.
        if (settings.canQueryWifi && settings.workModeText.getTag() == null) {
            settings.queryWifiConfig();
        }
        settings.canSetWifi = hasWifi;
        // applyWifiConfig runs only while settings.wifiInfo is still null.
        if (settings.canSetWifi && settings.wifiInfo == null) {
            settings.applyWifiConfig();
        }
        settings.ready = hasMedia;
        settings.handler.post(new ItemVisibilityUpdater(this));
    }
}
