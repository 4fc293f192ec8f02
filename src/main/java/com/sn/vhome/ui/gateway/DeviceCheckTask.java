/*
 * Timer task that asks the service for a fresh device list for the activity's device, and skips
 * the request while the service reference is null.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class DeviceCheckTask extends TimerTask
{
    final GWQuickLocalCfgSet activity;

    DeviceCheckTask(GWQuickLocalCfgSet gwquicklocalcfgset)
    {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void run()
    {
        if(activity.nexusService != null)
        {
            activity.nexusService.requestDeviceList(activity.deviceId, false);
            return;
        }
    }
}
