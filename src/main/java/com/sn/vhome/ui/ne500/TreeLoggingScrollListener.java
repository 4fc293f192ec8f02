/*
 * Loads older tree logs when the list reaches its end, one request at a time, using requestMode as
 * the in-flight flag.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.widgets.scrollview.OnMoreListener;

class TreeLoggingScrollListener implements OnMoreListener {
    final DeviceTreeLogging activity;
    TreeLoggingScrollListener(DeviceTreeLogging activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // A requestMode of 0 means idle; any other mode means a reply is still pending.
        if(activity.requestMode == 0){
            DevLogRecord entity = activity.logAdapter.getItem(activity.logAdapter.getCount() - 1);
            if(activity.nexusService != null && entity != null){
                activity.requestMode = 2;
                // continue from just before the last loaded entry
                long time = entity.getTimestamp() - 1000;
                // For example, a last entry at 50000 ms asks for up to 100 logs from 49000 ms,
                // under mode 2.
                activity.nexusService.getSubDeviceLogs(activity.networkId, activity.subDeviceId, activity.deviceCode, time, 100, activity.requestMode);
            }else{
                activity.listView.stopLoadMore();
            }
        }else{
            // While mode 2 is pending the spinner stays, since that reply stops it; any other
            // pending mode stops it now.
            if(activity.requestMode != 2){
                activity.listView.stopLoadMore();
            }
        }
    }
}
